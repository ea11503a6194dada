package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 12): a firmware update failed, with its error code (one byte, unsigned).
 */
public class FirmwareUpdateErrorEvent extends AbstractNamedEntry {

    public int errorCode;

    public FirmwareUpdateErrorEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        errorCode = buffer.get() & 0xFF;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", name='" + getName() + "', timestamp=" + getTypedValue() + "}";
    }
}
