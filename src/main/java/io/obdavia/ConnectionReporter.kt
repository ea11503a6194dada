package io.obdavia

/**
 * Builds a device report's connection section from the connection states the authorization last
 * got from its device (remote access, Wi-Fi, MQTT API, Thread); a state the device never reported
 * is null.
 */
object ConnectionReporter {
    fun report(authorization: Authorization): ConnectionReport = ConnectionReport(
        authorization.autoUpdateConnectivity?.type?.ordinal,
        authorization.wifiConnectionState?.wifiStatus?.byte?.toInt(),
        authorization.mqttStatus?.toInt(),
        authorization.lockSettings?.threadStatus?.byte?.toInt(),
    )
}
