package io.obdavia;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Text and byte forms used by the BLE payloads: firmware versions as "major.minor.patch", bytes as hex, the
 * security PIN of a request as its {@link SessionKey}, and the CRC-16 that closes a frame (see {@link ByteEncoder}).
 */
public final class VersionFormatter {

    private VersionFormatter() {
    }

    /** {2, 3, 1} gives "2.3.1"; "" for null. */
    public static String format(short[] version) {
        if (version == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < version.length; i++) {
            if (i > 0) {
                text.append('.');
            }
            text.append(version[i] & 0xFFFF);
        }
        return text.toString();
    }

    public static String formatVersion(short[] version) {
        return format(version);
    }

    /** A version held as one value, one byte a part (see {@link ByteEncoder#encodeShorts(short[])}): 0x020C03 gives "2.12.3". */
    public static String format(int version) {
        return ((version >> 16) & 0xFF) + "." + ((version >> 8) & 0xFF) + "." + (version & 0xFF);
    }

    /** "2.3.1" gives {2, 3, 1}: a version name as parts. */
    public static short[] formatVersion(String versionName) {
        String[] parts = versionName.trim().split("\\.");
        short[] version = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            version[i] = Short.parseShort(parts[i]);
        }
        return version;
    }

    /** Bytes as upper-case hex, for logs. */
    public static String format(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /** {0x0A, 0x1B} gives "0A1B"; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** Bytes kept as hex text (e.g. in a Parcel); read back by {@link #stringToBytes(String)}. */
    public static String bytesToString(byte[] bytes) {
        return toHexString(bytes);
    }

    public static byte[] stringToBytes(String hex) {
        return ByteEncoder.hexToBytes(hex);
    }

    /** A name as it is sent to the device: its UTF-8 bytes. */
    public static byte[] toBytes(String name) {
        return name.getBytes(StandardCharsets.UTF_8);
    }

    /** A version name ("1.5.0") as sent to the device: one byte a part. */
    public static byte[] encodeValue(String name) {
        return toBytes(formatVersion(name));
    }

    /** A version {major, minor, patch} as sent to the device: one byte a part. */
    public static byte[] toBytes(short[] version) {
        byte[] bytes = new byte[version.length];
        for (int i = 0; i < version.length; i++) {
            bytes[i] = (byte) version[i];
        }
        return bytes;
    }

    public static byte[] shortToBytes(short value) {
        return ByteEncoder.shortToBytes(value);
    }

    /** The data followed by its CRC-16 (little-endian), as a frame goes to the device. */
    public static byte[] encode(byte[] data) {
        return ByteEncoder.encode(data);
    }

    public static byte[] encodeChunk(byte[] data) {
        return ByteEncoder.encode(data);
    }

    /** The CRC-16 of the data as a signed short value, as ByteBuffer.getShort() reads the received one. */
    public static int computeChecksum(byte[] data) {
        return checksum(data);
    }

    public static short checksum(byte[] data) {
        return (short) ByteEncoder.crc16(data, 0, data.length);
    }

    /**
     * The security PIN of a request. The tree has no table of which device types take a six-digit PIN, so the
     * kind follows the PIN's digits as {@link SessionKey#of(String)} decides (up to four: ShortPin).
     */
    public static SessionKey format(int deviceType, int securityPin) {
        return SessionKey.of(String.valueOf(securityPin));
    }

    public static SessionKey createSessionKey(int deviceType, int securityPin) {
        return format(deviceType, securityPin);
    }

    public static SessionKey formatSessionKey(int deviceType, int securityPin) {
        return format(deviceType, securityPin);
    }

    public static SessionKey encodePin(int deviceType, int securityPin) {
        return format(deviceType, securityPin);
    }

    public static SessionKey buildPayload(int commandType, int securityPin) {
        return format(commandType, securityPin);
    }

    /** A Wi-Fi signal in dBm as a percentage: -100 dBm or less is 0 %, -50 dBm or more is 100 %. */
    public static int toPercent(byte dbm) {
        return Math.max(0, Math.min(100, 2 * (dbm + 100)));
    }
}
