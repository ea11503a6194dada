package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Asks for activity log entries (see CommandTable.REQUEST_LOG_ENTRIES; the layout of the internal log's
 * request, LogEntriesRequestData): the start index, how many, the sort order, whether the total count is
 * wanted, the device's challenge and the security PIN. The entries come back as command 50, the logging
 * state and count as 51.
 */
public class LogEntriesRequestPayload extends BaseCommand {
    public int startIndex;
    public short count;
    public byte sortOrder;
    public boolean totalCount;
    public byte[] challenge;
    public SessionKey securityPin;

    public LogEntriesRequestPayload(int startIndex, short count, byte sortOrder, boolean totalCount, byte[] challenge, SessionKey securityPin) {
        this.startIndex = startIndex;
        this.count = count;
        this.sortOrder = sortOrder;
        this.totalCount = totalCount;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putInt(startIndex);
        buffer.putShort(count);
        buffer.put(sortOrder);
        buffer.put((byte) (totalCount ? 1 : 0));
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.REQUEST_LOG_ENTRIES;
    }
}
