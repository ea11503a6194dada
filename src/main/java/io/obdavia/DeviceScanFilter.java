package io.obdavia;

/**
 * Accepts the devices a scan sees (ScannedDevice), for listeners that follow every device seen
 * rather than beacons only; whether it also runs in the background is given.
 */
public class DeviceScanFilter extends BaseFilter {
    public final boolean backgroundEnabled;

    public DeviceScanFilter(final boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    @Override
    public boolean accepts(final BleDeviceBase device) {
        return device instanceof ScannedDevice;
    }

    @Override
    public boolean isEnabled() {
        return backgroundEnabled;
    }

    @Override
    public String toString() {
        return "DeviceScanFilter{}";
    }
}
