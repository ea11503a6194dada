package io.obdavia

import com.hivemq.client.mqtt.datatypes.MqttTopic

/**
 * The topic a device takes requests on, e.g. "device/<uuid>/request". A request is sent at most
 * once and never retained, so that no command is carried out twice or replayed later.
 */
class DeviceRequestTopic(private val deviceUuid: String) :
    TimeoutItem(), MqttTopic by MqttTopic.of(String.format("device/%s/request", deviceUuid)) {

    override val topicName: String
        get() = String.format("device/%s/request", deviceUuid)

    override val qos: QualityOfService
        get() = QualityOfService.AT_MOST_ONCE

    override val retain: Boolean
        get() = false

    /** Masks the UUID with "***", so logging the topic does not print it. */
    override fun toString(): String = String.format("device/%s/request", "***")
}
