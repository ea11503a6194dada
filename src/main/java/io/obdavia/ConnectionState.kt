package io.obdavia

/**
 * The remote channel a device prefers: the server's web socket (with its registration state), MQTT, or a bridge.
 * [type] is the channel's wire value as the device reports it (0 web socket, 1 MQTT, 2 bridge).
 */
sealed class ConnectionState(val type: Int) {

    class WebSocketPreference(val registrationStatus: RegistrationState) : ConnectionState(0) {
        fun isRegistered(): Boolean = registrationStatus == RegistrationState.REGISTERED

        override fun toString(): String = "WebSocketPreference($registrationStatus)"
    }

    /** [configured]: the lock's MQTT connection has been set up. */
    class MqttConnection(val configured: Boolean) : ConnectionState(1) {
        override fun toString(): String = "MqttConnection(configured=$configured)"
    }

    class BridgeConnection(val isAvailable: Boolean) : ConnectionState(2) {
        override fun toString(): String = "BridgeConnection(available=$isAvailable)"
    }
}
