/*
 * MQTT connection states, each paired with its byte code from 0 to 3.
 */
package io.obdavia

enum class MqttConnectionState(val byte: Byte) {
    DISABLED(0x00),
    DISCONNECTED(0x01),
    CONNECTING(0x02),
    CONNECTED(0x03),
}
