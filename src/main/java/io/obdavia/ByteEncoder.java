package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Byte forms used on the BLE path: hex text, advertisement data built from UUIDs, little-endian
 * values, and frames closed by a CRC-16 (CCITT, start 0xFFFF, little-endian) that the device checks
 * (a bad one is answered with ERROR_BAD_CRC).
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /** "0A1b" gives {0x0A, 0x1B}; an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A hex checksum as sent by the server, as bytes. */
    public static byte[] toBytes(String hexChecksum) {
        return hexToBytes(hexChecksum);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** A 128-bit UUID as service data carries it: least significant byte first. */
    public static byte[] toServiceDataBytes(UUID uuid) {
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array();
    }

    /** A UUID as beacon manufacturer data carries it: most significant byte first. */
    public static byte[] toManufacturerDataBytes(UUID uuid) {
        return ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN)
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    /** Example: 0x1234 gives {0x34, 0x12}. */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 0xFF), (byte) (value >> 8 & 0xFF)};
    }

    /** The data followed by its CRC-16, little-endian. */
    public static byte[] encode(byte[] data) {
        byte[] framed = new byte[data.length + 2];
        System.arraycopy(data, 0, framed, 0, data.length);
        int crc = crc16(data, 0, data.length);
        framed[data.length] = (byte) (crc & 0xFF);
        framed[data.length + 1] = (byte) (crc >> 8 & 0xFF);
        return framed;
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, start 0xFFFF, no reflection, no final xor. */
    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A version held as parts {major, minor, patch} as one value, one byte a part: 2.12.3 gives 0x020C03. */
    public static int encodeShorts(short[] version) {
        int value = 0;
        for (short part : version) {
            value = value << 8 | (part & 0xFF);
        }
        return value;
    }
}
