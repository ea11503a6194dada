/*
 * Decodes one MQTT packet from a Netty buffer into an InviteCodeMessage, given the header flags
 * and decoder context, and may throw MqttDecoderException.
 */
package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderContext;
import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderException;

import io.netty.buffer.ByteBuf;

public interface MqttPacketDecoder {
    InviteCodeMessage decode(int flags, ByteBuf in, MqttDecoderContext context) throws MqttDecoderException;
}
