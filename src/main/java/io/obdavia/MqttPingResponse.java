/*
 * Shared MQTT 5 PINGRESP message exposed as INSTANCE. Equality is identity, so two separate
 * objects are never equal. Every object hashes to the PINGRESP ordinal, and toString is fixed.
 */
package io.obdavia;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;
import com.hivemq.client.mqtt.mqtt5.message.ping.Mqtt5PingResp;

public class MqttPingResponse implements MqttMessage, Mqtt5PingResp {
    public static final MqttPingResponse INSTANCE = new MqttPingResponse();

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
    @Override
    public int hashCode() {
        return Mqtt5MessageType.PINGRESP.ordinal();
    }
    @Override
    public String toString() {
        return "MqttPingResp{}";
    }
}
