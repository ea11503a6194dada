package io.obdavia;

import java.nio.ByteBuffer;

/**
 * An external door sensor's config (command 0x14, asked for by request data): its firmware version (three 16-bit
 * words), two timeout words, its flags, the door-ajar timeout and whether the sensor is enabled.
 */
public class DoorSensorConfigResponse extends BleResponse {

    public final short[] configWords = new short[3];
    public final short[] timeoutWords = new short[2];
    public byte flags;
    public short timeout;
    public boolean enabled;

    public DoorSensorConfigResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x14;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        readShorts(payload, configWords);
        readShorts(payload, timeoutWords);
        flags = payload.get();
        timeout = payload.getShort();
        enabled = payload.get() != 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", version="
                + java.util.Arrays.toString(configWords) + ", flags=" + flags + ", timeout=" + timeout + ", enabled=" + enabled + "}";
    }
}
