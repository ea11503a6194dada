/*
 * Filters scan results down to keyturners advertising maintenance mode, either any of them or one
 * id. register adds this object as a scan listener. onScanResult drops every other result, caches
 * each match by id and delivers a DeviceInfo4 built from it.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for keyturners in maintenance mode: every one found, or only the one with the given id.
 */
public class KeyturnerScanner extends ScanBaseCallback<DeviceInfo4> {
    public static final Logger LOG = TaggedLogger.getLogger(KeyturnerScanner.class, "scanner");

    /** Any keyturner's id will do. */
    public static final int ANY_KEYTURNER = -1;

    /**
     * The id to match, or ANY_KEYTURNER. It is fixed at construction, so a scanner keeps one
     * target for its whole life.
     */
    public final int nukiId;

    public KeyturnerScanner(Context context) {
        this(context, ANY_KEYTURNER);
    }

    public KeyturnerScanner(Context context, int nukiId) {
        super(context);
        this.nukiId = nukiId;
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
        if (!(result instanceof KeyturnerScanResult)) {
            return;
        }
        KeyturnerScanResult keyturner = (KeyturnerScanResult) result;
        // Non-maintenance keyturners never pass. With nukiId -1 any id passes; with nukiId 42, a
        // keyturner reporting 43 is dropped.
        if (!keyturner.maintenance || (nukiId != ANY_KEYTURNER && keyturner.getNukiId() != nukiId)) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found keyturner in maintenance mode: " + keyturner);
        }
        // The full result is kept here because the delivered DeviceInfo4 carries only id, kind,
        // address and initialized flag, not rssi or the pairing flag.
        ScanResultCache.put(keyturner.getNukiId(), keyturner);
        deliverResult(new DeviceInfo4(keyturner.getNukiId(), BridgeAuthKinds.KEYTURNER, keyturner.getMacAddress(),
                keyturner.initialized, false, null));
    }
}
