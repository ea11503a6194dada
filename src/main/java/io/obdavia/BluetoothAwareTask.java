package io.obdavia;

/**
 * A fencing task that follows Bluetooth being switched on and off while it runs.
 */
public interface BluetoothAwareTask {

    void onBluetoothStateChanged(boolean enabled);
}
