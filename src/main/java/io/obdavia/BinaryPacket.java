/*
 * A command with a fixed command code that carries a raw byte payload; the accessors store and
 * return the same array without copying it.
 */
package io.obdavia;

public class BinaryPacket extends FixedTypeCommand {
    public byte[] payload;

    public BinaryPacket(int pCommandCode) {
        super(pCommandCode);
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] pPayload) {
        payload = pPayload;
    }
}
