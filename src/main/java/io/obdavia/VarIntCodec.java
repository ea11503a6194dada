package io.obdavia;

import io.netty.buffer.ByteBuf;

/**
 * Encodes ints as 7-bit groups, least significant first, with the high bit set on every byte
 * except the last.
 */
public final class VarIntCodec {

    // Returns -1 when more bytes are needed, -2 when the value is longer than four bytes
    // and -3 when a multi-byte value ends with a zero byte.
    public static int readVarInt(ByteBuf in) {
        int raw = 0;
        int totalBytes = 0;
        byte b;
        do {
            // totalBytes counts shift bits, not bytes; past 21 means four bytes were already read,
            // so a fifth is refused.
            if (totalBytes > 21) {
                return -2;
            }
            if (!in.isReadable()) {
                return -1;
            }
            b = in.readByte();
            // Bytes 0xAC 0x02 give 0x2C + (0x02 << 7) = 300.
            raw += (b & 0x7F) << totalBytes;
            totalBytes += 7;
        } while ((b & 0x80) != 0);
        // Rejects redundant encodings such as 0x80 0x00 for zero.
        if (totalBytes > 7 && b == 0) {
            return -3;
        }
        return raw;
    }

    public static void writeVarInt(int value, ByteBuf out) {
        int part;
        do {
            part = value & 0x7F;
            // Unsigned shift, so a negative value still reaches zero and ends the loop.
            value >>>= 7;
            if (value > 0) {
                part |= 0x80;
            }
            out.writeByte(part);
        } while (value > 0);
    }

    /**
     * Byte count writeVarInt emits for non-negative values up to four bytes, e.g. 300 needs 2.
     */
    public static int varIntSize(int v) {
        if (v <= 127) {
            return 1;
        }
        if (v <= 16383) {
            return 2;
        }
        if (v <= 2097151) {
            return 3;
        }
        return 4;
    }
}
