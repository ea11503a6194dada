/*
 * Command 19 carrying one int, validated by Preconditions2.checkValue at construction and written
 * as four bytes in the buffer's current byte order. toString leaves the value out.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class IntMessage extends BaseCommand
{
    public int value;

    public IntMessage(int value)
    {
        Preconditions2.checkValue(value);
        this.value = value;
    }

    @Override
    public void serialize(ByteBuffer target)
    {
        target.putInt(value);
    }

    @Override
    public short getCommandId()
    {
        return 19;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{}";
    }
}
