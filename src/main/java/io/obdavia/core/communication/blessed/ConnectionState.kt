package io.obdavia.core.communication.blessed

/**
 * State of the Bluetooth LE link to a peripheral, as the central tracks it.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
