/*
 * Passes on only smart doors in pairing mode. register and unregister attach this scanner to the
 * scanning service as a listener, and results reach processResult while it is attached. Each
 * accepted device is cached by its Nuki id and then emitted to the scanner's subscribers.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for the first smart door in pairing mode (a PairingRequest that is not an opener's); the scan ends with it.
 */
public class DoorSingleScanner extends DeviceScanner<PairingRequest> {
    public static final Logger LOG = TaggedLogger.getLogger(DoorSingleScanner.class, "scanner");

    public DoorSingleScanner(Context context) {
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
    public void processResult(BleDeviceBase result) {
        // Drops anything that is not a PairingRequest, a PairingRequest that is also a
        // ScanResult2, and any request whose isMaintenance is true.
        if (!(result instanceof PairingRequest && !(result instanceof ScanResult2)) || ((PairingRequest) result).isMaintenance()) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found smart door in pairing mode: " + result);
        }
        // The cache is written before emit, so a subscriber can look the device up by its Nuki id
        // as soon as it receives it.
        ScanResultCache.put(result.getNukiId(), result);
        emit((PairingRequest) result);
    }
}
