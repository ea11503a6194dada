package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations fix the wire keys, so property names can change without affecting the
 * format.
 */
data class MqttConfiguration(
    @field:SerializedName("mqtt_api_enabled")
    val mqttApiEnabled: Int,
    @field:SerializedName("hostname")
    val hostname: String,
    @field:SerializedName("username")
    val username: String,
    @field:SerializedName("secure_connection")
    val secureConnection: Int,
    @field:SerializedName("auto_discovery")
    val autoDiscovery: Int,
    @field:SerializedName("locking_enabled")
    val lockingEnabled: Int,
    @field:SerializedName("passphrase")
    val passphrase: String
)
