package io.obdavia

/**
 * Holds MQTT connection details and feature switches as one immutable value with generated
 * equality.
 */
data class MQTTSettings(
    val enabled: Boolean,
    val hostname: String,
    val username: String,
    val password: String,
    val secureConnection: Boolean,
    val autoDiscovery: Boolean,
    val lockingEnabled: Boolean
)
