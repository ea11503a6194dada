package io.obdavia;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth LE scan the caller starts and stops: connect starts it, disconnect stops it, setEnabled tells it that
 * Bluetooth went off or on. What it finds goes to the listener.
 */
public interface BleConnection {

    void setListener(BleListener listener);

    void connect();

    void setEnabled(boolean enable);

    void disconnect();

    interface BleListener {
        /** A device seen, with its signal strength and its advertisement (null when it had none). */
        void onDataReceived(BluetoothDevice device, int rssi, byte[] data);

        /** The scan failed with this error code. */
        void onStatusChanged(int errorCode);
    }
}
