package io.obdavia

/**
 * The connection states of one device as a diagnostic report sends them (remote access, Wi-Fi,
 * MQTT API and Thread); a state that is not known is null.
 */
data class ConnectionReport(
    val remoteAccessStatus: Int?,
    val wifiConnectionStatus: Int?,
    val mqttApiConnectionStatus: Int?,
    val threadConnectionStatus: Int?,
)
