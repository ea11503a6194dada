package io.obdavia

import com.hivemq.client.mqtt.datatypes.MqttTopic

abstract class TimeoutItem : MqttTopic {

    /**
     * Fixed at 10 for every subclass, since it is not open to override.
     */
    val timeoutMillis: Long = 10L

    /** The topic the request is published to. */
    abstract val topicName: String

    /** The delivery guarantee the request is published with. */
    abstract val qos: QualityOfService

    /** Whether the broker keeps the request as the topic's retained message. */
    abstract val retain: Boolean
}
