/*
 * Holds configuration values for one lock id kept by BaseState: a name, firmware version, flags,
 * level and status code. Each is exposed through a plain getter and setter with no checks.
 */
package io.obdavia;

public class KeyturnerConfig extends BaseState
{
    public String name;
    public int firmwareVersion;
    public int flags;
    public int level;
    public int statusCode;

    /**
     * The id goes to BaseState; the name stays null and the numbers stay 0 until their setters are
     * called.
     */
    public KeyturnerConfig(int nukiId)
    {
        super(nukiId);
    }

    public String getName()
    {
        return name;
    }

    public int getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public int getFlags()
    {
        return flags;
    }

    public int getLevel()
    {
        return level;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setFirmwareVersion(int firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
}
