package io.obdavia;

public interface DeviceSelectionListener {
    /**
     * Called with the new width and height.
     */
    void onSizeChanged(int width, int height);
}
