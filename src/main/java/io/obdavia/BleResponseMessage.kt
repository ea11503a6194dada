package io.obdavia

/**
 * The answer a device sent over MQTT to a request the app published: the device's reply, decoded
 * as over BLE. The parsers of the response topics (SharedKeyResponseParser) build it.
 */
class BleResponseMessage(val response: BleResponse) : MqttMessage.ResponseMessage() {
    override fun toString(): String = "BleResponseMessage{response=$response}"
}
