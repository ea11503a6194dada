/*
 * Parses response 61, whose first payload byte is the entry count returned by getCount.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TimeControlEntryCountResponse extends BleResponse
{
    public short command;

    public TimeControlEntryCountResponse(byte[] raw)
    {
        parse(raw);
    }

    @Override
    public short getCommandId()
    {
        return 61;
    }

    @Override
    public void readPayload(ByteBuffer buffer)
    {
        // The signed byte widens to -128..127, so for example 0xFF reads as -1.
        command = (short)buffer.get();
    }

    public short getCount()
    {
        return command;
    }

    @Override
    public String toString()
    {
        // getChannel comes from BleResponse.
        return this.getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", count=" + getCount() + "}";
    }
}
