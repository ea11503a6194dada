package io.obdavia

import android.bluetooth.BluetoothGattCharacteristic

/**
 * How a characteristic is written: with the device's acknowledgement or without; [value] is
 * Android's write type for BluetoothGattCharacteristic.
 */
enum class WriteType(val value: Int) {
    WITH_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
    WITHOUT_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
}
