/*
 * Decodes a packet whose header flags must be 0: it checks the remaining length against 2 and
 * wraps the unsigned 16-bit value read in an IdMessage.
 */
package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderException;

import io.netty.buffer.ByteBuf;

public class ConnAckDecoder implements MqttPacketDecoder {

    @Override
    public IdMessage decode(int flags, ByteBuf buf, DecoderContext ctx) throws MqttDecoderException {

        MqttValidator.checkFixedHeaderFlags(0, flags);

        MqttValidator.checkRemainingLength(2, buf.readableBytes());

        return IdMessageFactory.create(buf.readUnsignedShort());
    }

}
