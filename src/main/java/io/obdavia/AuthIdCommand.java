/*
 * Command 60, which writes a 32-byte secret and then a four-byte authorization id into the buffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthIdCommand extends BaseCommand
{
    public byte[] secret;
    public int authorizationId;

    public AuthIdCommand(byte secret[], int authIdentifier)
    {
        this.secret = secret;
        this.authorizationId = authIdentifier;
    }

    @Override
    public void serialize(ByteBuffer bb)
    {
        // Copies exactly the first 32 bytes, so a shorter secret makes put throw
        // IndexOutOfBoundsException.
        bb.put(secret, 0, 32);
        bb.putInt(authorizationId);
    }

    @Override
    public short getCommandId()
    {
        return 60;
    }
}
