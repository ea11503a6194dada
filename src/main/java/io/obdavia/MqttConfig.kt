/*
 * Mutable MQTT connection settings. The defaults are disabled, empty host, user and password, no
 * secure connection, and auto-discovery and locking on.
 */
package io.obdavia

data class MqttConfig(
    var enabled: Boolean = false,
    var hostName: String = "",
    var userName: String = "",
    var password: String = "",
    var secureConnection: Boolean = false,
    var autoDiscovery: Boolean = true,
    var lockingEnabled: Boolean = true
) {
    /**
     * Prints "MQTTConfig" as the name and lists every field, password included.
     */
    override fun toString(): String {
        return "MQTTConfig(enabled=$enabled" +
                ", hostName=$hostName" +
                ", userName=$userName" +
                ", password=$password" +
                ", secureConnection=$secureConnection" +
                ", autoDiscovery=$autoDiscovery" +
                ", lockingEnabled=$lockingEnabled)"
    }
}
