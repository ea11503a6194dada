/*
 * Marks an MQTT 5 message as a CONNECT packet by fixing the type it reports.
 */
package io.obdavia;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5Message;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public interface ConnectPacket extends Mqtt5Message {

    @Override
    default Mqtt5MessageType getType() {
        return Mqtt5MessageType.CONNECT;
    }
}
