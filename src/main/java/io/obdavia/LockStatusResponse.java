/*
 * Parses a command-20 status payload: a 32-byte name, then the button mode, LED brightness and
 * lock action bytes. Voltage and temperature follow only when bytes remain. The three setting
 * bytes are range-checked after everything has been read.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockStatusResponse extends BleResponse
{
    public String name;
    public byte buttonMode;
    public byte ledBrightness;

    public byte lockAction;

    public short voltage;
    public short temperature;

    public LockStatusResponse(byte[] payload)
    {
        parse(payload);
    }

    @Override
    public short getCommandId()
    {
        return 20;
    }

    @Override
    public void readPayload(ByteBuffer bb)
    {
        this.name = readString(bb, 32);
        this.buttonMode = bb.get();
        this.ledBrightness = bb.get();
        this.lockAction = bb.get();

        // Shorter payloads end after lockAction, and then voltage and temperature stay 0.
        if (bb.hasRemaining())
        {
            // Voltage takes two bytes, read in the buffer's byte order.
            this.voltage = bb.getShort();
            // Temperature is one signed byte widened to short, so 0xF6 becomes -10.
            this.temperature = bb.get();
        }

        // The checks run after the optional fields, so a bad setting byte is reported only once
        // the whole payload has been consumed.
        Preconditions2.checkButtonMode(this.buttonMode);
        Preconditions2.checkLedBrightness(this.ledBrightness);
        Preconditions2.checkLockAction(this.lockAction);
    }

    public String getName()
    {
        return name;
    }

    public byte getButtonMode()
    {
        return buttonMode;
    }

    public byte getLedBrightness()
    {
        return ledBrightness;
    }

    public byte getLockAction()
    {
        return lockAction;
    }

    /**
     * Lock temperature. Only set when the payload carries it.
     */
    public short getTemperature()
    {
        return temperature;
    }

    /**
     * Battery voltage. Only set when the payload carries it.
     */
    public short getVoltage()
    {
        return voltage;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" +
               "cmd=" + getCommandId() +
               ", channel=" + getChannel() +
               ", name='" + getName() + '\'' +
               ", buttonMode=" + buttonMode +
               ", ledBrightness=" + ledBrightness +
               ", lockAction=" + lockAction +
               ", voltage=" + voltage +
               ", temperature=" + temperature +
               '}';
    }
}
