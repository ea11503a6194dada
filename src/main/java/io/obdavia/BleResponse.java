package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Base for messages received from a device: a command id and a little-endian payload. Subclasses
 * call parse(byte[]) from their constructor and read their fields in readPayload. The channel is
 * the one the message came in on (6 is the web socket, 7 the web API, the others are BLE).
 */
public abstract class BleResponse {

    private int channel;

    public abstract short getCommandId();

    public abstract void readPayload(ByteBuffer payload);

    public final void parse(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.wrap(payload != null ? payload : new byte[0]);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        readPayload(buffer);
    }

    public boolean isCommand(short command) {
        return command == getCommandId();
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isViaSocket() {
        return channel == 6;
    }

    public boolean isViaBle() {
        return channel != 6 && channel != 7;
    }

    /** Messages over the web socket are relayed by a bridge; the others come from the device itself. */
    public boolean isFromBridge() {
        return isViaSocket();
    }

    public boolean isFromDevice() {
        return isViaBle();
    }

    /** Reads a fixed-length, zero-padded UTF-8 string. */
    public static String readString(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        int end = 0;
        while (end < length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /** Reads year (2 bytes), month, day, hour, minute and second; an all-zero value means none. */
    public static DateTimeValue readDateTime(ByteBuffer buffer) {
        short year = buffer.getShort();
        byte month = buffer.get();
        byte day = buffer.get();
        byte hour = buffer.get();
        byte minute = buffer.get();
        byte second = buffer.get();
        if (year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0 && second == 0) {
            return null;
        }
        return new DateTimeValue(year, month, day, hour, minute, second);
    }

    public static void readShorts(ByteBuffer buffer, short[] target) {
        for (int i = 0; i < target.length; i++) {
            target[i] = buffer.getShort();
        }
    }

    public static void readByteArray(ByteBuffer buffer, byte[] target) {
        buffer.get(target);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + channel + "}";
    }
}
