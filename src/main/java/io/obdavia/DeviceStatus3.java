/*
 * Holds a device status response for a given protocol version. It has an enabled flag, an int
 * value and a byte code, each with a plain getter and setter and no checks.
 */
package io.obdavia;

public class DeviceStatus3 extends TypedResponseBase
{
    public boolean enabled;
    public int value;
    public byte code;

    public DeviceStatus3(int protocolVersion)
    {
        super(protocolVersion);
    }

    public int getValue()
    {
        return value;
    }

    public byte getCode()
    {
        return code;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void setCode(byte code)
    {
        this.code = code;
    }
}
