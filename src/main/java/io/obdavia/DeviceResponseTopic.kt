package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

/**
 * The topic a device answers this app's authorization on, e.g. "device/<uuid>/reply/<authId>"
 * (at most 60 characters, as a request's return topic must be). Its parser turns the answer into
 * the response message DeviceHandler gives to the running operation, so handleMessage passes it on
 * unchanged. Topics with the same path are equal, so each is subscribed once.
 */
class DeviceResponseTopic(
    private val deviceUuid: String,
    private val authId: Int,
    override val parser: MqttMessageParser,
) : ConnectionHandler() {

    override val path: String
        get() = String.format("device/%s/reply/%d", deviceUuid, authId)

    override suspend fun handleMessage(message: MqttMessage): MqttMessage? = message

    override fun equals(other: Any?): Boolean = other is DeviceResponseTopic && other.path == path

    override fun hashCode(): Int = path.hashCode()

    /** Masks the UUID with "***", so logging the topic does not print it. */
    override fun toString(): String = String.format("device/%s/reply/%d", "***", authId)
}
