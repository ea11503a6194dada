/*
 * Command 33 carrying a local timestamp, a 32-byte token and a short code, with the code validated
 * by Preconditions2.checkCode at construction.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TimestampedMessage extends BaseCommand
{
    public DateTimeValue timestamp;
    public byte[] token;
    public short code;

    public TimestampedMessage(DateTimeValue timestamp, byte[] token, short code)
    {
        Preconditions2.checkCode(code);
        this.timestamp = timestamp;
        this.token = token;
        this.code = code;
    }

    @Override
    public void serialize(ByteBuffer target)
    {
        BaseCommand.putLocalTimestamp(target, timestamp);
        // Writes exactly the first 32 bytes; a shorter token makes ByteBuffer.put throw
        // IndexOutOfBoundsException.
        target.put(token, 0 , 32);
        target.putShort(code);
    }

    @Override
    public short getCommandId()
    {
        return 33;
    }

    @Override
    public String toString()
    {
        // Only the timestamp is shown; token and code are left out.
        return this.getClass().getSimpleName() + "{timestamp=" + timestamp + "}";
    }
}
