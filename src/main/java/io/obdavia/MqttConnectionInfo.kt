/*
 * Carries Wi-Fi, Thread and remote-access status integers plus an optional last-updated string as
 * a PushMessage.
 */
package io.obdavia

import io.obdavia.MqttMessage.PushMessage

data class MqttConnectionInfo(
    var nukiId: Int,
    val wifiConnectionStatus: Int,
    val wifiConnectionStrength: Int,
    val threadConnectionStatus: Int,
    val remoteAccessStatus: Int,
    val lastUpdated: String?,
    ) : PushMessage()
