// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.ByteEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One command a device received, and the way back to the app: the command id, its payload (little-endian, as every
 * command of the family), the authorization whose key sealed it (null for a plain command, as the pairing steps are),
 * and the characteristic it came in on, where the replies go: sealed with the same authorization's key when the
 * command was sealed (the layout EncryptedMessageReader reads), else plain (command id, payload, CRC-16: PlainMessageReader).
 */
public final class Command {

    public final Device device;
    public final int id;
    public final ByteBuffer payload;
    public final DeviceAuthorization authorization;
    final Device.Link link;
    final UUID service;
    final UUID characteristic;

    Command(Device device, Device.Link link, UUID service, UUID characteristic, DeviceAuthorization authorization, int id, byte[] payload) {
        this.device = device;
        this.link = link;
        this.service = service;
        this.characteristic = characteristic;
        this.authorization = authorization;
        this.id = id;
        this.payload = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Sends the message with the given id and payload back where the command came from. */
    public void reply(int commandId, byte[] data) {
        byte[] value;
        if (authorization != null) {
            value = Device.CRYPTO.encryptFrame(authorization.authId, authorization.key, (short) commandId, data);
        } else {
            value = ByteEncoder.encode(ByteBuffer.allocate(2 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) commandId).put(data).array());
        }
        link.indicate(service, characteristic, value);
    }

    /** The status message: accepted (1) for a command that runs on, complete (0) once it has run. */
    public void status(int status) {
        reply(device.statusId(), new byte[] {(byte) status});
    }

    public void accepted() {
        status(1);
    }

    public void complete() {
        status(0);
    }

    /** The error message: the code and the id of the command it refuses. */
    public void error(int code) {
        reply(device.errorId(), le(3).put((byte) code).putShort((short) id).array());
    }

    /** Whether the command came sealed under one of the device's authorizations; refuses it otherwise. */
    public boolean authorized() {
        if (authorization == null) {
            error(Device.ERROR_NOT_AUTHORIZED);
            return false;
        }
        return true;
    }

    /** The rest of the payload. */
    public byte[] rest() {
        byte[] rest = new byte[payload.remaining()];
        payload.get(rest);
        return rest;
    }

    /**
     * Whether the 32 bytes read next are the challenge the device gave last (which is used up); refuses the command
     * with a bad nonce otherwise.
     */
    public boolean challengeMatches() {
        byte[] nonce = new byte[32];
        payload.get(nonce);
        byte[] challenge = device.takeChallenge();
        if (challenge == null || !Arrays.equals(challenge, nonce)) {
            error(Device.ERROR_BAD_NONCE);
            return false;
        }
        return true;
    }

    /**
     * Whether the security PIN read next (two bytes for a PIN of up to four digits, else four, as SessionKey writes
     * it) is the device's; refuses the command with a bad PIN otherwise.
     */
    public boolean pinMatches() {
        int pin = device.securityPin.length() <= 4 ? payload.getShort() & 0xFFFF : payload.getInt();
        if (pin != Integer.parseInt(device.securityPin)) {
            error(Device.ERROR_BAD_PIN);
            return false;
        }
        return true;
    }

    public static ByteBuffer le(int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A time as the devices send it (BleResponse.readDateTime): year (2 bytes), month, day, hour, minute, second, UTC. */
    public static ByteBuffer putTime(ByteBuffer buffer, long epochMillis) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.setTimeInMillis(epochMillis);
        return buffer.putShort((short) time.get(Calendar.YEAR)).put((byte) (time.get(Calendar.MONTH) + 1))
                .put((byte) time.get(Calendar.DAY_OF_MONTH)).put((byte) time.get(Calendar.HOUR_OF_DAY))
                .put((byte) time.get(Calendar.MINUTE)).put((byte) time.get(Calendar.SECOND));
    }

    /** A name in a fixed field, zero-padded (BleResponse.readString). */
    public static ByteBuffer putName(ByteBuffer buffer, String name, int length) {
        byte[] bytes = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return buffer.put(Arrays.copyOf(bytes, length));
    }

    /** The bytes written into the buffer so far. */
    public static byte[] written(ByteBuffer buffer) {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
