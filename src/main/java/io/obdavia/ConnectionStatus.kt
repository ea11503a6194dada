package io.obdavia

/**
 * Status of a failed Bluetooth LE connection, with the numeric HCI status code it stands for.
 * UNKNOWN_STATUS_CODE is used when the stack gave no code.
 */
enum class ConnectionStatus(val value: Int) {
    UNKNOWN_STATUS_CODE(0xFFFF)
}
