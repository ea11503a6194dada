package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The time control entry id reply (TIME_CONTROL_ENTRY_ID, 0x3A): the id the device gave a new time
 * control entry, one byte unsigned.
 */
public class TimeControlEntryIdResponse extends BleResponse {

    public int entryId;

    public TimeControlEntryIdResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x3A;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        entryId = payload.get() & 0xFF;
    }

    public int getEntryId() {
        return entryId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", entryId=" + entryId + "}";
    }
}
