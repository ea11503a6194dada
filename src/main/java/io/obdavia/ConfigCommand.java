/*
 * Command 87, which writes four single-byte settings (enabled flag, LED brightness, single and
 * double button-press flags), then a 32-byte shared key and a four-byte authorization id. The
 * settings stay false or 0 unless their setters are called before serialize.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ConfigCommand extends BaseCommand
{

    public boolean enabled;
    public byte ledBrightness;
    public boolean singleButtonPress;
    public boolean doubleButtonPress;
    public byte[] sharedKey;
    public int authorizationId;

    public ConfigCommand(byte[] sharedKey, int authIdentifier)
    {
        this.sharedKey = sharedKey;
        this.authorizationId = authIdentifier;
    }

    @Override
    public short getCommandId()
    {
        return 87;
    }

    @Override
    public void serialize(ByteBuffer bb)
    {
        // Booleans go out as one byte each, 1 for true and 0 for false.
        bb.put((byte) (this.enabled ? 1 : 0));
        bb.put(this.ledBrightness);
        bb.put((byte) (this.singleButtonPress ? 1 : 0));
        bb.put((byte) (this.doubleButtonPress ? 1 : 0));
        // Copies exactly the first 32 bytes of the key, so a shorter array makes put throw
        // IndexOutOfBoundsException.
        bb.put(this.sharedKey, 0, 32);
        bb.putInt(this.authorizationId);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setLedBrightness(byte ledBrightness)
    {
        this.ledBrightness = ledBrightness;
    }

    public void setSingleButtonPress(boolean singleButtonPress)
    {
        this.singleButtonPress = singleButtonPress;
    }

    public void setDoubleButtonPress(boolean doubleButtonPress)
    {
        this.doubleButtonPress = doubleButtonPress;
    }
}
