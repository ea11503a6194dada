package io.obdavia

/**
 * The remote channel a lock prefers, with its wire value: 0 is the WebSocket (SSE) channel with its
 * registration state, 1 is MQTT, 2 is a bridge.
 */
sealed class ConnectionState(val type: Int) {

    data class WebSocketPreference(val state: RegistrationState) : ConnectionState(0) {
        fun isRegistered(): Boolean = state == RegistrationState.REGISTERED
    }

    data class MqttConnection(val configured: Boolean) : ConnectionState(1)

    data class BridgeConnection(val isAvailable: Boolean) : ConnectionState(2)
}
