// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.ByteEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A firmware image as a fob, keypad or door sensor receives it from the app, in 64-byte parts: the version it names
 * (the transfer's partial version), the parts received so far (where an interrupted transfer resumes) and, once the
 * app asks for the update, whether the received image is the one it names by length and SHA-256.
 */
final class FirmwareImage {

    static final int PART = 64;

    short[] version = {0, 0, 0};
    int receivedParts;
    /** The image's size when the transfer's header gives it (door sensor), else 0. */
    int size;
    private byte[] data = new byte[0];
    private byte[] pending = new byte[0];

    /** A new transfer: what earlier ones left goes. */
    void start(short[] version, int size) {
        this.version = version;
        this.size = size;
        receivedParts = 0;
        data = new byte[0];
        pending = new byte[0];
    }

    /**
     * One packet of a part as the fob and keypad send them on their no-response characteristic: the first packet of a
     * part leads with the transfer's message id (two bytes, little-endian), then the part's number (its low byte) and
     * the packet's number within the part (0); the part's later packets carry the part's and their own number only.
     * A part is its 64 bytes and their CRC-16; a part whose CRC fails, or that is not the next one, is dropped.
     */
    boolean takePacket(byte[] packet, int messageId) {
        if (packet.length >= 4 && packet[1] == 0 && (packet[0] & 0xFF) == messageId && packet[3] == 0) {
            if ((packet[2] & 0xFF) != (receivedParts & 0xFF)) {
                return false;
            }
            pending = Arrays.copyOfRange(packet, 4, packet.length);
        } else if (packet.length >= 2 && (packet[0] & 0xFF) == (receivedParts & 0xFF) && packet[1] != 0 && pending.length > 0) {
            pending = ByteEncoder.concat(pending, Arrays.copyOfRange(packet, 2, packet.length));
        } else {
            return false;
        }
        if (pending.length >= PART + 2) {
            int crc = ByteEncoder.crc16(pending, 0, PART);
            if ((pending[PART] & 0xFF) == (crc & 0xFF) && (pending[PART + 1] & 0xFF) == (crc >> 8 & 0xFF)) {
                putParts(receivedParts, Arrays.copyOf(pending, PART));
            }
            pending = new byte[0];
        }
        return true;
    }

    /** Whole 64-byte parts from the given part on (the door sensor's packets); only the next ones are kept. */
    void putParts(int firstPart, byte[] parts) {
        if (firstPart != receivedParts || parts.length % PART != 0) {
            return;
        }
        data = ByteEncoder.concat(data, parts);
        receivedParts += parts.length / PART;
    }

    /** Whether all of an image of the header's size has come. */
    boolean complete() {
        return size > 0 && receivedParts * PART >= size;
    }

    /** Whether the received image's first length bytes have the given SHA-256. */
    boolean matches(int length, byte[] sha256) {
        if (length <= 0 || length > data.length) {
            return false;
        }
        try {
            return MessageDigest.isEqual(sha256, MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(data, length)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] data() {
        return data;
    }

    /** The version as the device information service and the firmware version string give it. */
    String versionName() {
        return version[0] + "." + version[1] + "." + version[2];
    }

    static short[] parse(String version) {
        String[] parts = version.split("\\.");
        return new short[] {Short.parseShort(parts[0]), Short.parseShort(parts[1]), Short.parseShort(parts[2])};
    }
}
