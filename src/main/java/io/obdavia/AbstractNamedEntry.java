/*
 * Base response with command id 50 that wraps a Session and answers its name, primary value,
 * secondary value and typed date-time value by reading them from that session on each call.
 */
package io.obdavia;

public abstract class AbstractNamedEntry extends BleResponse
{
    public final Session source;

    public AbstractNamedEntry(Session others)
    {
        this.source = others;
    }

    public String getName()
    {
        return source.getName();
    }

    public int getPrimaryValue()
    {
        return source.getPrimaryValue();
    }

    public int getSecondaryValue()
    {
        return source.getSecondaryValue();
    }

    public DateTimeValue getTypedValue()
    {
        return source.getTypedValue();
    }

    @Override
    public short getCommandId()
    {
        return 50;
    }
}
