/*
 * Encodes an MQTT 5 PUBLISH packet held by a DeviceSource2 into Netty buffers.
 * calculateRemainingLengthWithoutProperties counts the topic, packet identifier and payload bytes,
 * and calculatePropertyLength counts the properties, both matching what the write methods emit.
 * encode writes the fixed header, topic, packet identifier, a length varint, the properties and
 * the payload in that order. A direct payload is kept out of the copy by wrapping it behind a
 * buffer that holds only the header.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;

public class StateModel extends PacketEncoderBase<DeviceSource2> {
    /**
     * The PUBLISH type code is shifted into the upper four bits of the first fixed-header byte,
     * and per-packet flags are ORed into the lower four.
     */
    public static final int publishFlagsBase = (PacketType.PUBLISH.getCode() << 4);

    @Override
    public void encodeToBuffer(final DeviceSource2 packet, final ByteBuf buffer, final int packetIdentifier, final int remainingLengthValue, final int propertiesLength) {
        // The arguments are used by position: the third becomes the fixed header's varint, the
        // fourth is written as a varint before the properties, and the fifth goes to
        // encodeCommonProperties.
        writeFixedHeader(packet, buffer, packetIdentifier);
        writePacketBody(packet, buffer, remainingLengthValue, propertiesLength);
        writePayload(packet, buffer);
    }

    private void writePayload(DeviceSource2 packet, ByteBuf buffer) {
        PublishWithEncryptor publishPacket = packet.getPublish();
        // direct payloads are not copied here but appended as a wrapped buffer in encode
        final ByteBuffer argBuffer = publishPacket.getPayload();
        if ((argBuffer != null)
                &&
                (!argBuffer.isDirect())) {
            // duplicate() lets writeBytes consume a view, which leaves the payload's own position
            // untouched so the packet can be encoded again.
            buffer.writeBytes(argBuffer.duplicate());
        }
    }

    @Override
    public int calculatePropertyLength(final DeviceSource2 packet) {
        // This must equal the bytes that writeVariableHeader emits after its varint: the publish
        // properties, the common properties, the topic alias property and one property per
        // subscription identifier.
        int i = computePropertiesSize(packet.getPublish()) + calculateCommonPropertyLength(packet) + ProtoSizeWriter.shortPropertyLength(packet.getTopicAlias(), 0);
        final IntList identifiers = packet.getSubscriptionIdentifiers();
        for(int index = 0; index < identifiers.size(); ++index){
            i += ProtoSizeWriter.variableByteIntegerPropertyLength(identifiers.get(index));
        }
        return i;
    }

    public final int computePropertiesSize(PublishWithEncryptor packet) {
        return
                ProtoSizeWriter.longPropertyLength(packet.getMessageExpiryInterval(), Long.MAX_VALUE)
                        + ProtoSizeWriter.enumPropertyLength(packet.getPayloadFormatIndicator())
                        + ProtoSizeWriter.stringPropertyLength(packet.getContentType())
                        + ProtoSizeWriter.stringPropertyLength(packet.getResponseTopic())
                        + ProtoSizeWriter.binaryPropertyLength(packet.getCorrelationData());
    }

    @Override
    public int calculateRemainingLengthWithoutProperties(final DeviceSource2 packet) {
        PublishWithEncryptor variableHeader = packet.getPublish();
        int payloadAndPropertiesLength = 0;
        // A zero alias or a newly set alias sends the full topic, while an alias the receiver
        // already knows sends an empty topic.
        if ((packet.getTopicAlias() == 0)
                ||
                packet.isNewTopicAlias()) {
            payloadAndPropertiesLength += variableHeader.getTopic().encodedLength();
        }else{
            // These two bytes match the empty binary written in place of the topic.
            payloadAndPropertiesLength += 2;
        }
        // QoS 1 and 2 carry a two-byte packet identifier. For example, a reused alias, QoS 1 and a
        // 10-byte payload give 2 + 2 + 10 = 14.
        if(variableHeader.getQos() != QualityOfService.AT_MOST_ONCE){
            payloadAndPropertiesLength += 2;
        }
        ByteBuffer payload = variableHeader.getPayload();
        if (payload != null) {
            payloadAndPropertiesLength += payload.remaining();
        }
        return payloadAndPropertiesLength;
    }

    private void writeFixedHeader(DeviceSource2 packet, ByteBuf buffer, int remainingLength) {
        PublishWithEncryptor variableHeader = packet.getPublish();
        // The QoS code goes into bits 1 and 2. For QoS code 1 with retain set and no dup, the low
        // nibble is 2 | 1 = 3.
        int header = (variableHeader.getQos().getCode() << 1);
        if (packet.isDup()) {
            header |= 1 << 3;
        }
        if (variableHeader.isRetain()) {
            header |= 1;
        }
        header |= publishFlagsBase;

        buffer.writeByte(header);
        VarIntCodec.writeVarInt(remainingLength, buffer);
    }

    @Override
    public ByteBuf encode(DeviceSource2 packet, final EncoderContext context, final int remainingLength, final int remainingLengthValue, final int payloadAndPropertiesLength, final int remainingLengthEncodedLength){
        ByteBuffer payload = packet.getPublish().getPayload();
        if(payload != null && payload.isDirect()){
            // the header buffer leaves out the direct payload, which is wrapped behind it
            final int headerLength = remainingLength - payload.remaining();
            final ByteBuf argHeadBuffer;
            // Initial and maximum capacity are equal, so the header writes must fit exactly into
            // remainingLength minus the payload bytes.
            argHeadBuffer = context.getAllocator().ioBuffer(headerLength, headerLength);
            final ByteBuf[] aPayloadRController = new ByteBuf[2];
            aPayloadRController[0] = argHeadBuffer;
            encodeToBuffer(packet, aPayloadRController[0], remainingLengthValue, payloadAndPropertiesLength, remainingLengthEncodedLength);

            // The direct payload is wrapped rather than copied, and the unmodifiable composite
            // presents the header and payload as one buffer.
            aPayloadRController[1] = Unpooled.wrappedBuffer(payload);

            final ByteBuf argPayloadRController = Unpooled.wrappedUnmodifiableBuffer(aPayloadRController);
            return argPayloadRController;
        }else{
            final ByteBuf argHeapBuffer = context.getAllocator().ioBuffer(remainingLength, remainingLength);

            encodeToBuffer(packet, argHeapBuffer, remainingLengthValue, payloadAndPropertiesLength, remainingLengthEncodedLength);

            return argHeapBuffer;
        }
    }

    public final void writePacketBody(DeviceSource2 packet, ByteBuf buffer, int packetIdentifier, int propertiesLength) {
        PublishWithEncryptor variableHeader = packet.getPublish();
        if ((packet.getTopicAlias() == 0)
                ||
                packet.isNewTopicAlias()) {
            variableHeader.getTopic().encode(buffer);
        }else{
            // An empty topic is written when the alias is already mapped, under the same condition
            // the length calculation uses.
            MqttBinaryData.writeEmptyBinary(buffer);
        }
        if (variableHeader.getQos() != QualityOfService.AT_MOST_ONCE) {
            buffer.writeShort(packet.getPacketIdentifier());
        }
        writeVariableHeader(packet, buffer, packetIdentifier, propertiesLength);
    }

    public final void writeVariableHeader(DeviceSource2 packet, ByteBuf buffer, int packetIdentifier, int propertiesLength) {
        PublishWithEncryptor variableHeader = packet.getPublish();
        // The value received as packetIdentifier is written as a varint in front of the
        // properties, where MQTT 5 places the property length.
        VarIntCodec.writeVarInt(packetIdentifier, buffer);
        writeProperties(variableHeader, buffer);

        encodeCommonProperties(packet, buffer, propertiesLength);

        final int topicAlias = packet.getTopicAlias();
        final int defaultTopicAlias = 0;
        // Topic Alias is MQTT 5 property 35, written with 0 passed as its default.
        ProtoSizeWriter.encodeShortProperty(35, topicAlias, defaultTopicAlias, buffer);

        final IntList tokens = packet.getSubscriptionIdentifiers();
        for(int i = 0; i < tokens.size(); ++i){
            // Each subscription identifier is written as its own property 11, so a packet matching
            // three subscriptions carries three of them.
            ProtoSizeWriter.encodeVariableByteIntegerProperty(11, tokens.get(i), buffer);
        }


    }

    public final void writeProperties(PublishWithEncryptor variableHeader, ByteBuf buffer) {
        // These are MQTT 5 property ids: 2 is message expiry interval, 1 payload format indicator,
        // 3 content type, 8 response topic and 9 correlation data.
        ProtoSizeWriter.encodeLongProperty(
                2, variableHeader.getMessageExpiryInterval(), Long.MAX_VALUE, buffer);
        ProtoSizeWriter.encodeEnumProperty(1, variableHeader.getPayloadFormatIndicator(), buffer);

        ProtoSizeWriter.encodeStringProperty(3, variableHeader.getContentType(), buffer);
        ProtoSizeWriter.encodeStringProperty(8, variableHeader.getResponseTopic(), buffer);
        ProtoSizeWriter.encodeBinaryProperty(9, variableHeader.getCorrelationData(), buffer);
    }

}
