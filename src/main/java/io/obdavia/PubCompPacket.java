/*
 * MQTT 5 message interface whose default getType reports PUBCOMP unless an implementation
 * overrides it.
 */
package io.obdavia;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5Message;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public interface PubCompPacket extends Mqtt5Message{
    @Override
    default Mqtt5MessageType getType() {
        return Mqtt5MessageType.PUBCOMP;
    }
}
