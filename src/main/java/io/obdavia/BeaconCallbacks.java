package io.obdavia;

/**
 * Receives each beacon a BeaconScanner finds while it runs.
 */
public interface BeaconCallbacks {

    void onFenceEvent(BeaconScanEvent event);
}
