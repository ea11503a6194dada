/*
 * Encodes an unsubscribe packet: fixed header byte, variable-length body size, two-byte packet id,
 * then each property's own encoding. bodyLength computes the size that encodeBody writes into the
 * header.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;

public class UnsubscribeHandler extends FramedMessageEncoder<Packet> {
    // Fixed header byte: packet type in the upper nibble, flags 0b0010 in the lower one.
    public static final int header = MqttPacketType.UNSUBSCRIBE.getCode() << 4 | 0x2;

    private void writeHeader(ByteBuf buf, int bodySize) {
        buf.writeByte(header);
        VarIntCodec.writeVarInt(bodySize, buf);
    }

    @Override
    public void encodeBody(Packet packet, ByteBuf dst, int size) {
        writeHeader(dst, size);
        encodePacketId(packet, dst);
        encodePayloads(packet, dst);
    }

    public final void encodePayloads(Packet packet, ByteBuf dst) {
        PacketContent packetContent = (PacketContent) packet.getContent();
        ImmutableList2<PacketProperty> properties = packetContent.getProperties();

        // Writes properties in list order, the same entries whose lengths bodyLength sums.
        for (int i = 0; i < properties.size(); i++) {
            properties.get(i).encode(dst);
        }
    }

    public final void encodePacketId(Packet packet, ByteBuf dst) {
        dst.writeShort(packet.getPacketId());
    }

    @Override
    public int bodyLength(Packet event) {
        PacketContent packetContent = (PacketContent) event.getContent();
        ImmutableList2<PacketProperty> properties = packetContent.getProperties();

        // Starts at 2 for the packet id short; with two properties of 5 and 7 bytes the result is
        // 14.
        int size = 2;

        for (int i = 0; i < properties.size(); i++) {
            PacketProperty stringPropertyContent = properties.get(i);
            size += stringPropertyContent.encodedLength();
        }

        return size;
    }
}
