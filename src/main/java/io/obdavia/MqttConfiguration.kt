package io.obdavia

import com.google.gson.annotations.SerializedName as SerialName

/**
 * The SerialName annotations fix the wire keys, so property names can change without affecting the
 * format.
 */
data class MqttConfiguration(
    @field:SerialName("mqtt_api_enabled")
    val mqttApiEnabled: Int,
    @field:SerialName("hostname")
    val hostname: String,
    @field:SerialName("username")
    val username: String,
    @field:SerialName("secure_connection")
    val secureConnection: Int,
    @field:SerialName("auto_discovery")
    val autoDiscovery: Int,
    @field:SerialName("locking_enabled")
    val lockingEnabled: Int,
    @field:SerialName("passphrase")
    val passphrase: String
)
