/*
 * Decodes a command-51 response into an enabled flag, a count and two door-sensor flags; the
 * constructor passes the payload to the inherited parse, and readPayload reads the fields in a
 * fixed order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ConfigCommand2 extends BleResponse {

    public boolean enabled;
    public short count;
    public boolean doorSensorEnabled;
    public boolean doorSensorLoggingEnabled;

    public ConfigCommand2(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 51;
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Reads five bytes in this order: a flag, a 16-bit count in the buffer's byte order, then
        // two flags. A flag is true only for exactly 1, so 0x02 reads false. Fewer than five
        // remaining bytes raise BufferUnderflowException.
        enabled = (buffer.get() == (byte) 1);
        count = buffer.getShort();
        doorSensorEnabled = (buffer.get() == (byte) 1);
        doorSensorLoggingEnabled = (buffer.get() == (byte) 1);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public short getCount() {
        return count;
    }

    public boolean isDoorSensorEnabled() {
        return doorSensorEnabled;
    }

    public boolean isDoorSensorLoggingEnabled() {
        return doorSensorLoggingEnabled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "{cmd=" + getCommandId()
                + ", channel=" + getChannel()
                + ", enabled=" + isEnabled()
                + ", count=" + getCount()
                + ", doorSensorEnabled=" + isDoorSensorEnabled()
                + ", doorSensorLoggingEnabled=" + isDoorSensorLoggingEnabled()
                + "}";
    }
}
