package io.obdavia

/**
 * A smart lock's state as its MQTT state topic reports it, decrypted with the read key: the lock,
 * door sensor, device and trigger states, the battery flag, the tracking counter and the extra
 * values of the payload.
 */
data class DeviceStateMessage(
    val id: Int,
    val lockState: Int,
    val doorSensor: Int,
    val nukiState: Int,
    val battery: Boolean,
    val triggerState: Int,
    val trackingId: Int,
    val payloadValues: Map<Int, ByteArray>,
) : MqttMessage.PushMessage()
