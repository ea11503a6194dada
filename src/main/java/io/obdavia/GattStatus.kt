package io.obdavia

/**
 * Status of a GATT operation as Android's Bluetooth stack reports it (the values of BluetoothGatt.GATT_*).
 */
enum class GattStatus(val value: Int) {
    SUCCESS(0x00),
    READ_NOT_PERMITTED(0x02),
    WRITE_NOT_PERMITTED(0x03),
    INSUFFICIENT_AUTHENTICATION(0x05),
    REQUEST_NOT_SUPPORTED(0x06),
    INVALID_OFFSET(0x07),
    INSUFFICIENT_AUTHORIZATION(0x08),
    INVALID_ATTRIBUTE_LENGTH(0x0d),
    INSUFFICIENT_ENCRYPTION(0x0f),
    CONNECTION_CONGESTED(0x8f),
    FAILURE(0x101),
    UNKNOWN(-1);

    companion object {
        /** The status with this value, or UNKNOWN. */
        @JvmStatic
        fun fromValue(value: Int): GattStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
