package io.obdavia

abstract class TimeoutItem : MqttTopic() {

    /**
     * Fixed at 10 for every subclass, since it is not open to override.
     */
    val timeoutMillis: Long = 10L
}
