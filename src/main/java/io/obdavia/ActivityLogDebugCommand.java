/*
 * Decodes a BLE response whose payload is one flag byte, reported under command id 93. The
 * constructor passes the raw bytes to the inherited parse, and the flag is later read through the
 * getter and toString.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ActivityLogDebugCommand extends BleResponse {
    public boolean activityLogDebug;

    public ActivityLogDebugCommand(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 93;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        // Any nonzero byte reads as true. An empty buffer makes ByteBuffer.get throw
        // BufferUnderflowException.
        activityLogDebug = payload.get() != 0;
    }

    public boolean getActivityLogDebug() {
        return activityLogDebug;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", activityLogDebug=" + getActivityLogDebug() +
                '}';
    }
}
