/*
 * Listens on a scanner binder for openers in maintenance mode, caching and delivering each match;
 * register and unregister attach and detach this callback.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for openers in maintenance mode: every one found, until the scan is stopped.
 */
public class OpenerScanner extends ScanBaseCallback<ScanResult2> {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerScanner.class, "scanner");

    public OpenerScanner(Context context) {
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
        // Anything other than a ScanResult2 flagged as maintenance is dropped, so the cast below
        // always succeeds.
        if (!(result instanceof ScanResult2) || !((ScanResult2) result).isMaintenance()) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found opener in maintenance mode: " + result);
        }
        // Stored in the cache under its Nuki id before the result is delivered.
        ScanResultCache.put(result.getNukiId(), result);
        deliverResult((ScanResult2) result);
    }
}
