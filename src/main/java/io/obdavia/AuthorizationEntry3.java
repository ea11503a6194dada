/*
 * Copies an AuthorizationEntryInfo into public fields and writes them as command 10. The order is
 * the name via putFixedString with width 32, the type byte, the id via putFixedString with width
 * 64, an enabled byte, three ints and a closing zero short.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationEntry3 extends BaseCommand
{
    public String name;
    public String id;
    public byte type;
    public boolean enabled;

    public int valueOne;
    public int valueTwo;
    public int valueThree;

    public AuthorizationEntry3(AuthorizationEntryInfo authorizationEntry)
    {
        this.name = authorizationEntry.getName();
        this.type = authorizationEntry.getType();
        this.id = authorizationEntry.getId();
        this.enabled = authorizationEntry.isEnabled();
        this.valueOne = authorizationEntry.getValueOne();
        this.valueTwo = authorizationEntry.getValueTwo();
        this.valueThree = authorizationEntry.getValueThree();
    }

    @Override
    public void serialize(ByteBuffer buffer)
    {
        putFixedString(buffer, this.name, 32);
        buffer.put(this.type);
        putFixedString(buffer, this.id, 64);
        // Enabled is encoded as a single byte: 1 for true, 0 for false.
        buffer.put((byte) (this.enabled ? 1 : 0));

        buffer.putInt(valueOne);
        buffer.putInt(valueTwo);
        buffer.putInt(valueThree);

        // Two zero bytes end the record after the three 4-byte values.
        buffer.putShort((short) 0);
    }

    @Override
    public short getCommandId()
    {
        return 10;
    }
}
