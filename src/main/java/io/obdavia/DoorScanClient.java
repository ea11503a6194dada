package io.obdavia;

/**
 * The smart doors' family scanner: a door in pairing mode, from the service data it advertises
 * (the PairingRequest that the door pairing's scanners wait for).
 */
public class DoorScanClient extends BaseScanner {

    public DoorScanClient(ScanManager.Listener handler) {
        super(handler, BleUuids.DoorUuids.ADVERTISED_SERVICE);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        if (result.pairing) {
            deliverResult(new PairingRequest(result.nukiId, result.macAddress, result.rssi, null, false));
        }
    }
}
