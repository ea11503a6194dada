/*
 * Wraps a key as command 0x0014; serialize writes its first 32 bytes, matching getPayloadLength,
 * so the key needs at least 32.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyCommand extends BaseCommand
{
    public byte[] key;
    public KeyCommand(byte[] key) { this.key = key; }

    @Override
    public void serialize(ByteBuffer buff)
    {
        buff.put(key, 0, 32);
    }

    @Override
    public short getCommandId() { return 0x0014; }

    @Override
    public int getPayloadLength() { return 32; }
}
