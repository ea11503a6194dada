package io.obdavia

import com.hivemq.client.mqtt.datatypes.MqttTopic

abstract class TimeoutItem : MqttTopic {

    /**
     * Fixed at 10 for every subclass, since it is not open to override.
     */
    val timeoutMillis: Long = 10L
}
