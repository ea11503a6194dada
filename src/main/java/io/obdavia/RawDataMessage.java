/*
 * Command 23 that carries prebuilt bytes. getPayload hands back the array it was given, and
 * serialize writes nothing to the buffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class RawDataMessage extends BaseCommand
{
    public byte[] data;

    public RawDataMessage(byte[] data)
    {
        this.data = data;
    }

    @Override
    public byte[] getPayload()
    {
        return data;
    }

    @Override
    public void serialize(ByteBuffer buffer)
    {
        // Do nothing
    }

    @Override
    public short getCommandId()
    {
        return 23;
    }
}
