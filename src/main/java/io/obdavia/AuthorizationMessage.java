/*
 * Builds command 29, which writes a 32-byte token followed by a short checksum into the caller's
 * buffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationMessage extends BaseCommand
{
    public byte[] token; // 32 bytes
    public short checksum;

    public AuthorizationMessage(byte[] token, short checksum)
    {
        Preconditions2.checkChecksum(checksum);

        this.token = token;
        this.checksum = checksum;
    }

    @Override
    public void serialize(ByteBuffer buffer)
    {
        // Copies exactly the first 32 bytes, so a shorter token makes put throw
        // IndexOutOfBoundsException.
        buffer.put(token, 0, 32);
        buffer.putShort(checksum);
    }

    @Override
    public short getCommandId()
    {
        return 29;
    }
}
