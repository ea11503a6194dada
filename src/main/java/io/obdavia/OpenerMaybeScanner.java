/*
 * Scanner for openers in pairing mode. register and unregister attach and detach it as a listener
 * on the scanner binder. processResult keeps only ScanResult2 results that are not in maintenance,
 * caches each one by its id and emits it.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for the first opener in pairing mode; the scan ends with it.
 */
public class OpenerMaybeScanner extends DeviceScanner<ScanResult2> {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerMaybeScanner.class, "scanner");

    public OpenerMaybeScanner(Context context) {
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
        // Other device types and openers in maintenance mode are dropped silently.
        if (!(result instanceof ScanResult2) || ((ScanResult2) result).isMaintenance()) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found opener in pairing mode: " + result);
        }
        // The result is cached before it is emitted, so code reacting to the emission can already
        // look it up by id.
        ScanResultCache.put(result.getNukiId(), result);
        emit((ScanResult2) result);
    }
}
