package io.obdavia

/** Whether a smart lock is connected to the MQTT broker, as its connected topic reports it. */
data class DeviceConnectedMessage(
    val nukiId: Int,
    val connected: Boolean,
) : MqttMessage.PushMessage()
