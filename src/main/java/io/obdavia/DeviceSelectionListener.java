package io.obdavia;

public interface DeviceSelectionListener {
    /**
     * Called with the chosen device's nuki id and type.
     */
    void onDeviceSelected(int nukiId, int deviceType);
}
