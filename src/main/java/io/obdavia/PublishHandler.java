/*
 * Encodes an MQTT PUBLISH packet into a Netty ByteBuf. bodyLength sizes the topic, the optional
 * packet identifier and the payload. encodeBody writes the fixed header, the variable header and
 * the payload, in that order. allocateAndEncode either copies everything into one buffer or, for a
 * direct payload, encodes only the headers and joins them with a wrapped view of the payload.
 * writePayload skips direct payloads, which keeps the two paths from writing the payload twice.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;

public class PublishHandler extends FramedMessageEncoder<DeviceSource2> {

    /**
     * The packet type sits in the upper four bits of the first byte, and writeFixedHeader ORs its
     * flags into the lower four.
     */
    public static final int publishFlags = MqttPacketType.PUBLISH.getCode() << 4;

    @Override
    public ByteBuf allocateAndEncode(DeviceSource2 message, EncoderContext context, int bodyBytesLength, int fixedHeaderRemainingLengthBits) {
        PublishPacket publishPacket = message.getPublishPacket();
        ByteBuffer buffer = publishPacket.getPayload();
        if (buffer == null || !buffer.isDirect()) {
            // With a heap payload or no payload, a buffer whose capacity and maximum are both
            // bodyBytesLength receives the headers and the copied payload.
            ByteBuf buf = context.getAllocator().ioBuffer(bodyBytesLength, bodyBytesLength);
            encodeBody(message, buf, fixedHeaderRemainingLengthBits);
            return buf;
        }

        // A direct payload is wrapped instead of copied behind the header
        ByteBuf header = context.getAllocator().ioBuffer(bodyBytesLength - buffer.remaining(), bodyBytesLength - buffer.remaining());
        // The header buffer is smaller than bodyBytesLength by exactly the payload's remaining
        // bytes, and writePayload adds nothing here because the payload is direct.
        encodeBody(message, header, fixedHeaderRemainingLengthBits);
        // wrappedBuffer shares the payload's remaining bytes rather than copying them, and the
        // composite cannot be modified.
        return Unpooled.wrappedUnmodifiableBuffer(header, Unpooled.wrappedBuffer(buffer));
    }

    @Override
    public void encodeBody(DeviceSource2 message, ByteBuf buf, int fixedHeaderRemainingLengthBits) {
        writeFixedHeader(message, buf, fixedHeaderRemainingLengthBits);
        writeVariableHeader(message, buf);
        writePayload(message, buf);
    }

    @Override
    public int bodyLength(DeviceSource2 message) {
        PublishPacket publishPacket = message.getPublishPacket();
        // QoS 0 carries no packet identifier, while any other QoS adds two bytes. For example, a
        // topic encoding to 7 bytes at QoS 1 with a 10-byte payload gives 7 + 2 + 10 = 19.
        int length = publishPacket.getTopicName().encodedLength()
                + (publishPacket.getQos() == QualityOfService.AT_MOST_ONCE ? 0 : 2);

        ByteBuffer payload = publishPacket.getPayload();
        return payload != null ? length + payload.remaining() : length;
    }

    public final void writeFixedHeader(DeviceSource2 message, ByteBuf buf, int fixedHeaderRemainingLengthBits) {
        PublishPacket publishPacket = message.getPublishPacket();
        // The QoS code fills bits 1 and 2, dup is bit 3 and retain is bit 0. For example, code 1
        // with dup and retain gives 2 | 8 | 1 = 11.
        int flags = publishPacket.getQos().getCode() << 1; // QoS
        if (message.isDup()) {
            flags |= 8; // Dup flag
        }
        if (publishPacket.isRetain()) {
            flags |= 1;
        }
        buf.writeByte(publishFlags | flags);
        // The remaining length follows the type-and-flags byte as a variable-length integer.
        VarIntCodec.writeVarInt(fixedHeaderRemainingLengthBits, buf);
    }

    public final void writeVariableHeader(DeviceSource2 message, ByteBuf buf) {
        PublishPacket publishPacket = message.getPublishPacket();
        publishPacket.getTopicName().writeTo(buf);
        if (publishPacket.getQos() != QualityOfService.AT_MOST_ONCE) {
            // writeShort emits the identifier as two big-endian bytes, matching the 2 bytes
            // counted in bodyLength.
            buf.writeShort(message.getPacketIdentifier());
        }
    }

    public final void writePayload(DeviceSource2 message, ByteBuf buf) {
        PublishPacket publishPacket = message.getPublishPacket();
        ByteBuffer payload = publishPacket.getPayload();
        if (payload != null && !payload.isDirect()) {
            // Copying from a duplicate leaves the payload's own position untouched, so the same
            // packet can be encoded again.
            buf.writeBytes(payload.duplicate());
        }
    }
}
