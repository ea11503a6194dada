package io.obdavia

/**
 * A message read from a device's MQTT topics: either pushed by the device on its own (state,
 * battery, connection info, …) or the response to a request the app sent.
 */
sealed class MqttMessage {

    abstract class PushMessage : MqttMessage()

    abstract class ResponseMessage : MqttMessage()
}
