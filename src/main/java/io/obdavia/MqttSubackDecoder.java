/*
 * Decodes a packet body into an MqttUnsubAck2. It checks that the flags are 0 and at least three
 * bytes remain, then reads a two-byte packet identifier and a property length. It reads properties
 * until that many bytes are used: identifier 31 goes to decodeAuthData, 38 goes to
 * decodeUserProperty, and any other identifier throws. Every byte left after that is a reason
 * code, and at least one must be present.
 */
package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderException;

import io.netty.buffer.ByteBuf;

public class MqttSubackDecoder implements MqttPacketDecoder2 {
    public MqttSubackDecoder() {
    }

    @Override
    public MqttUnsubAck2 decode(final int flags, final ByteBuf in, final DecoderContext decoderContext) throws MqttDecoderException {
        // The fixed-header flags must equal 0.
        MqttValidator.checkFlags(0, flags);
        // Three bytes cover the two-byte identifier plus at least one byte for the property
        // length.
        if (in.readableBytes() < 3) {
            throw MqttValidator.remainingLengthTooShort();
        }
        final int packetIdentifier = in.readUnsignedShort();
        final int propertiesLength = MqttDecoderUtil.decodePropertyLength(in);
        final int readerIndexBeforeProperties = in.readerIndex();
        AuthData authData = null;
        ImmutableList.Builder<UserProperty> userProperties = null;
        int propertiesRead;
        while (true) {
            // Progress is measured by how far the reader index has moved since the properties
            // began.
            propertiesRead = in.readerIndex() - readerIndexBeforeProperties;
            if (propertiesRead >= propertiesLength) {
                break;
            }
            final int identifier = MqttDecoderUtil.decodePropertyIdentifier(in);
            // Only property identifiers 31 and 38 are accepted here.
            switch (identifier) {
                case 31:
                    // The value decoded so far is passed in along with the buffer.
                    authData = MqttDecoderUtil.decodeAuthData(authData, in, decoderContext);
                    break;
                case 38:
                    userProperties = MqttDecoderUtil.decodeUserProperty(userProperties, in, decoderContext);
                    break;
                default:
                    throw MqttDecoderUtil.wrongProperty(identifier);
            }
        }
        // A property that runs past the declared length ends the loop with an overshoot; for
        // example, a declared length of 4 with a property using 6 bytes gives 6 != 4, which is
        // malformed.
        if (propertiesRead == propertiesLength) {
            // Every remaining byte is one reason code; for example, 3 bytes left yield 3 codes.
            final int numberOfReasonCodes = in.readableBytes();
            if (numberOfReasonCodes != 0) {
                ImmutableList.Builder reasonCodes = ImmutableList.builderWithCapacity(numberOfReasonCodes);
                for (int i = 0; i < numberOfReasonCodes; i++) {
                    ReasonCode reasonCode = ReasonCode.fromCode(in.readUnsignedByte());
                    // fromCode returns null for an unknown byte, and a single unknown byte rejects
                    // the whole packet.
                    if (reasonCode != null) {
                        reasonCodes.add(reasonCode);
                    } else {
                        throw MqttDecoderUtil.wrongReasonCode();
                    }
                }
                return new MqttUnsubAck2(packetIdentifier, reasonCodes.build(), authData, UserProperties.of(userProperties));
            }
            // Reached when no bytes follow the properties.
            throw MqttDecoderUtil.noReasonCodes();
        }
        throw MqttDecoderUtil.malformedPropertyLength();
    }
}
