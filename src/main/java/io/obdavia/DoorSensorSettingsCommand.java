/*
 * Decodes a door sensor settings response with command id 0x59 into five public fields, exposed
 * through getters and toString. The constructor hands the raw bytes to the inherited parse, and
 * readPayload reads the payload fields from the buffer in a fixed order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DoorSensorSettingsCommand extends BleResponse {

    public boolean available;
    public boolean enabled;
    public byte doorAjarTimeout;
    public boolean doorAjarLoggingEnabled;
    public boolean doorStatusMismatchLoggingEnabled;

    public DoorSensorSettingsCommand(byte[] data) {
        this.parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x59;
    }

    @Override
    public void readPayload(ByteBuffer byteBuffer) {
        // Five consecutive bytes are read in this exact order. Each flag is true only when its
        // byte is exactly 1, so 0, 2 or 0xFF all read as false. Fewer than five remaining bytes
        // make ByteBuffer.get throw BufferUnderflowException.
        this.available = byteBuffer.get() == 1;
        this.enabled = byteBuffer.get() == 1;
        // Kept as a signed byte, so raw values above 127 come out negative; for example 0xC8 is
        // stored and printed as -56.
        this.doorAjarTimeout = byteBuffer.get();
        this.doorAjarLoggingEnabled = byteBuffer.get() == 1;
        this.doorStatusMismatchLoggingEnabled = byteBuffer.get() == 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getDoorAjarTimeout() {
        return doorAjarTimeout;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDoorAjarLoggingEnabled() {
        return doorAjarLoggingEnabled;
    }

    public boolean isDoorStatusMismatchLoggingEnabled() {
        return doorStatusMismatchLoggingEnabled;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", available=" + available +
                ", enabled=" + enabled +
                ", doorAjarTimeout=" + doorAjarTimeout +
                ", doorAjarLoggingEnabled=" + doorAjarLoggingEnabled +
                ", doorStatusMismatchLoggingEnabled=" + doorStatusMismatchLoggingEnabled +
                '}';
    }
}
