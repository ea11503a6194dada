package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent

/**
 * The answer the server sent over MQTT to a request the app published, in the form its web socket
 * answers take.
 */
class SocketResponseMessage(val event: SocketEvent) : MqttMessage.ResponseMessage() {
    override fun toString(): String = "SocketResponseMessage{event=$event}"
}
