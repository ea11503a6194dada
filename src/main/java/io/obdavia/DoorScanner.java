/*
 * Watches the shared scanner for smart doors in maintenance mode, caching each one under its id
 * and then delivering it. Results arrive only between register and unregister, which attach and
 * detach this callback.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for smart doors in maintenance mode (PairingRequests that are not an opener's): every one found, until the scan is stopped.
 */
public class DoorScanner extends ScanBaseCallback<PairingRequest> {
    public static final Logger LOG = TaggedLogger.getLogger(DoorScanner.class, "scanner");

    public DoorScanner(Context context) {
        super(context);
    }

    @Override
    public void register(ScannerBinderApi scanner) {
        scanner.addListener(this);
    }

    @Override
    public void unregister(ScannerBinderApi scanner) {
        scanner.removeListener(this);
    }

    @Override
    public void onScanResult(BleDeviceBase result) {
        // Passes only PairingRequests that are not ScanResult2 and report maintenance mode; every
        // other result is dropped without logging.
        if (!(result instanceof PairingRequest && !(result instanceof ScanResult2)) || !((PairingRequest) result).isMaintenance()) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found smart door in maintenance mode: " + result);
        }
        // The result is cached under its id before it is delivered.
        ScanResultCache.put(result.getNukiId(), result);
        deliverResult((PairingRequest) result);
    }
}
