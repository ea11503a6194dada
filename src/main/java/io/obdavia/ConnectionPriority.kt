package io.obdavia

import android.bluetooth.BluetoothGatt

/**
 * The BLE connection interval asked of a device: high while operations run, balanced otherwise;
 * [value] is Android's BluetoothGatt priority.
 */
enum class ConnectionPriority(val value: Int) {
    BALANCED(BluetoothGatt.CONNECTION_PRIORITY_BALANCED),
    HIGH(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
}
