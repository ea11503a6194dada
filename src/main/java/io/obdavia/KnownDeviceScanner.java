/*
 * Registers a beacon listener and checks each beacon's id against the authorization's nukiId. On
 * each matching beacon it caches the beacon and emits the authorization it was built with.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for one known device: the first beacon of the authorization's device gives the
 * authorization.
 */
public class KnownDeviceScanner extends DeviceScanner<Authorization> {
    public static final Logger LOG = TaggedLogger.getLogger(KnownDeviceScanner.class, "scanner");
    public final Authorization authorization;

    public KnownDeviceScanner(Context context, Authorization authorization) {
        super(context);
        this.authorization = authorization;
    }

    @Override
    public void register(ScannerBinderApi scanner) {
        scanner.addListener(new BeaconScanRequest(true), this);
    }

    @Override
    public void unregister(ScannerBinderApi scanner) {
        scanner.removeListener(this);
    }

    @Override
    public void processResult(BleDeviceBase result) {
        // Non-beacon results and other devices' beacons are ignored; with authorization nukiId 7,
        // only a BeaconScanEvent reporting 7 passes.
        if (result instanceof BeaconScanEvent && result.getNukiId() == authorization.getNukiId()) {
            if (LOG.isInfoEnabled()) {
                LOG.info("found known device: " + result);
            }
            ScanResultCache.put(result.getNukiId(), result);
            // Emits the authorization rather than the scan result; the beacon itself is only
            // stored in ScanResultCache.
            emit(authorization);
        }
    }
}
