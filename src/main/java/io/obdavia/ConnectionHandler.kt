package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

/**
 * One MQTT topic of a device: its path, the parser that reads the payloads arriving on it and what
 * is done with a parsed message (the subclasses hand it to the device's state manager, which answers
 * with the device's new aggregated state, or null when nothing changed).
 */
abstract class ConnectionHandler {

    abstract val path: String

    abstract val parser: MqttMessageParser

    /** The delivery guarantee the topic is subscribed with; at most once unless a topic says otherwise. */
    open val qos: QualityOfService
        get() = QualityOfService.AT_MOST_ONCE

    abstract suspend fun handleMessage(message: MqttMessage): MqttMessage?
}
