package io.obdavia;

/**
 * Accepts the smart locks a scan finds (keyturners and Gemini smart locks); a pairing scan, so
 * it asks for the important scan mode.
 */
public class SmartLockScanFilter extends BaseFilter {
    @Override
    public boolean accepts(BleDeviceBase device) {
        return device instanceof KeyturnerScanResult || device instanceof GeminiBleDevice;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{}";
    }
}
