/*
 * Helpers that write optional properties into a Netty ByteBuf as one identifier byte followed by a
 * value, plus methods that compute the same encoded lengths in advance. Each size method mirrors a
 * write method. A value equal to its default, or a null reference, costs 0 bytes and is not
 * written. Sizes and writes must therefore change together.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;

public final class ProtoSizeWriter {
    public static int intDiffSize(int value, int defaultValue) {
        // 3 bytes: one identifier byte plus the two-byte short that writeShortIfChanged emits.
        return value == defaultValue ? 0 : 3;
    }

    public static int longDiffSize(long value, long defaultValue) {
        // 5 bytes: the identifier plus the four-byte int from writeIntIfChanged.
        return value == defaultValue ? 0 : 5;
    }

    public static int varIntSize(int value) {
        // The identifier byte plus the varint length that VarIntCodec reports.
        return 1 + VarIntCodec.varIntSize(value);
    }

    public static int varIntDiffSize(int value, int defaultValue) {
        return value == defaultValue ? 0 : varIntSize(value);
    }

    public static int boolDiffSize(boolean value, boolean defaultValue) {
        // The identifier plus one byte holding 1 or 0.
        return value == defaultValue ? 0 : 2;
    }

    public static int codeSize(ReasonCode code) {
        // The identifier plus the single code byte.
        return code == null ? 0 : 2;
    }

    public static int optionalBufferSize(ByteBuffer buffer) {
        // The identifier plus the length BinaryDataCodec reports for the buffer.
        return buffer == null ? 0 : 1 + BinaryDataCodec.binaryLength(buffer);
    }

    public static int optionalMessageSize(MqttPacketProperties properties) {
        return properties == null ? 0 : messageSize(properties);
    }

    public static int messageSize(MqttPacketProperties properties) {
        // The identifier plus the properties' own encoded length.
        return 1 + properties.encodedLength();
    }

    public static void writeShortIfChanged(int id, int value, int defaultValue, ByteBuf out) {
        if (value != defaultValue) {
            out.writeByte(id);
            out.writeShort(value);
        }
    }

    public static void writeIntIfChanged(int id, long value, long defaultValue, ByteBuf out) {
        if (value != defaultValue) {
            out.writeByte(id);
            // The narrowing cast keeps the low 32 bits, so only values that fit in four bytes read
            // back unchanged.
            out.writeInt((int) value);
        }
    }

    public static void writeVarIntIfChanged(int id, int value, long defaultValue, ByteBuf out) {
        if (value != defaultValue) {
            writeVarInt(id, value, out);
        }
    }

    public static void writeVarInt(int id, int value, ByteBuf out) {
        out.writeByte(id);
        VarIntCodec.writeVarInt(value, out);
    }

    public static void writeBoolIfChanged(int id, boolean value, boolean defaultValue, ByteBuf out) {
        if (value != defaultValue) {
            out.writeByte(id);
            out.writeByte(value ? 1 : 0);
        }
    }

    public static void writeCodeIfPresent(int id, ReasonCode code, ByteBuf out) {
        if (code != null) {
            out.writeByte(id);
            out.writeByte(code.getCode());
        }
    }

    public static void writeOptionalBuffer(int id, ByteBuffer buffer, ByteBuf out) {
        if (buffer != null) {
            out.writeByte(id);
            BinaryDataCodec.writeBinaryBuffer(buffer, out);
        }
    }

    public static void writeOptionalMessage(int id, MqttPacketProperties properties, ByteBuf out) {
        if (properties != null) {
            writeMessage(id, properties, out);
        }
    }

    public static void writeMessage(int id, MqttPacketProperties properties, ByteBuf out) {
        out.writeByte(id);
        properties.encode(out);
    }
}
