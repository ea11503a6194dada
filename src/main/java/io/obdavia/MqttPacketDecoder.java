package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderException;

import io.netty.buffer.ByteBuf;

public interface MqttPacketDecoder {
    /**
     * Undecodable input is reported by throwing MqttDecoderException.
     */
    InviteCodeMessage decode(int flags, ByteBuf in, DecoderContext context) throws MqttDecoderException;
}
