package io.obdavia

import com.google.protobuf.ByteString
import io.obdavia.core.NukiUnknownException
import io.obdavia.core.communication.connection.channels.mqtt.parser.SharedKeyResponseParser

/**
 * Builds what DeviceHandler publishes over MQTT for an operation: the operation's next BLE request,
 * wrapped in a SmartLockRequest that names the topic the device answers on, to be published on the
 * device's request topic. The answer arrives on that response topic, whose parser decodes it with
 * the authorization's shared key into the BLE response the operation expects.
 */
object OutgoingMessages {

    /** One request: the topic it goes to, the topic its answer comes back on and the bytes sent. */
    class Message(
        val requestTopic: TimeoutItem,
        val responseTopic: ConnectionHandler,
        val payload: ByteArray,
    ) {
        override fun toString(): String = "Message{request=$requestTopic, response=$responseTopic, payload=${payload.size} bytes}"
    }

    /**
     * The message for the operation's next request, or null when the operation has no further
     * request. The device is the one the operation data names (Sizable.size(), as DeviceHandler
     * reads it); only BLE requests can be relayed to a device.
     */
    fun createMessage(operation: Operation): Message? {
        val packet = operation.nextRequest ?: return null
        val command = packet.bleRequest
            ?: throw IllegalStateException("only BLE requests can be sent over MQTT, not channel ${packet.channel}")
        val nukiId = (operation.data as? Sizable)?.size()
            ?: throw IllegalStateException("operation ${operation.data.transactionId} names no device")
        val auth = AuthorizationStore.getById(nukiId) ?: throw NukiUnknownException()
        val deviceUuid = auth.uuid.toString()

        val responseTopic = DeviceResponseTopic(deviceUuid, auth.authId, SharedKeyResponseParser(auth.deviceType, auth.keyData, auth.authId))
        val request = SmartLockRequest.newBuilder()
            .setPayload(ByteString.copyFrom(command.payload))
            .setReturnTopic(responseTopic.path)
            .build()
        val payload = SmartLockMessage.newBuilder().setSmartLockRequest(request).build().toByteArray()
        return Message(DeviceRequestTopic(deviceUuid), responseTopic, payload)
    }
}
