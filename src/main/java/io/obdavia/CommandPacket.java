package io.obdavia;

import java.nio.ByteBuffer;

public class CommandPacket extends BleResponse
{
    public short command;

    public CommandPacket(byte[] raw)
    {
        parse(raw);
    }

    @Override
    public short getCommand()
    {
        return 61;
    }

    @Override
    public void readFrom(ByteBuffer buffer)
    {
        command = (short)buffer.get();
    }

    public short getCount()
    {
        return command;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{cmd=" + getCommand() + ", channel=" + getChannel() + ", count=" + getCount() + "}";
    }
}
