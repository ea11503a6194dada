package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for the first keypad in pairing mode (a NukiScanResult of the keypad service, with the device type
 * it advertises): any keypad, or only the one with the given id.
 */
public class KeypadScanner extends DeviceScanner<FoundKeypadDevice> {
    public static final Logger LOG = TaggedLogger.getLogger(KeypadScanner.class, "scanner");

    /** Any keypad's id will do. */
    public static final int ANY_KEYPAD = -1;

    public final int keypadId;

    public KeypadScanner(Context context) {
        this(context, ANY_KEYPAD);
    }

    public KeypadScanner(Context context, int keypadId) {
        super(context);
        this.keypadId = keypadId;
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
        if (!(result instanceof NukiScanResult)) {
            return;
        }
        NukiScanResult keypad = (NukiScanResult) result;
        if (!keypad.isPairing() || (keypadId != ANY_KEYPAD && keypad.getNukiId() != keypadId)) {
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("found keypad in pairing mode: " + keypad);
        }
        ScanResultCache.put(keypad.getNukiId(), keypad);
        emit(new FoundKeypadDevice(keypad.getNukiId(), keypad.deviceType, keypad.getRssi(), keypad.getMacAddress()));
    }
}
