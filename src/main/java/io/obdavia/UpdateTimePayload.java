package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The smart lock's update time command: the new local timestamp, the 32-byte nonce and the
 * security PIN, the same layout and command id as the opener's TimestampedMessage, with the PIN
 * written in its own width (ShortPin or LongPin).
 */
public class UpdateTimePayload extends BaseCommand
{
    public DateTimeValue timestamp;
    public byte[] nonce;
    public SessionKey securityPin;

    public UpdateTimePayload(DateTimeValue timestamp, byte[] nonce, SessionKey securityPin)
    {
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer target)
    {
        BaseCommand.putLocalTimestamp(target, timestamp);
        target.put(nonce, 0, 32);
        securityPin.writeTo(target);
    }

    @Override
    public short getCommandId()
    {
        return 33;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{timestamp=" + timestamp + "}";
    }
}
