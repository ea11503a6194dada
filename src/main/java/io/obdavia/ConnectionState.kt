package io.obdavia

/**
 * The remote channel a lock prefers: type 0 is the WebSocket (SSE) channel with its registration
 * state, type 1 is MQTT.
 */
sealed class ConnectionState(val type: Int) {

    data class MqttConnection(val configured: Boolean) : ConnectionState(1)

    data class WebSocketConnection(val state: RegistrationState) : ConnectionState(0) {
        val isRegistered: Boolean get() = state == RegistrationState.REGISTERED
    }
}
