/*
 * Command with id 44 that writes its raw byte payload and then its int value into a ByteBuffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class BinaryPayloadMessage extends BaseCommand {

    public byte[] payload;
    public int value;

    public BinaryPayloadMessage(byte[] payload, int value) {
        this.payload = payload;
        this.value = value;
    }

    @Override
    public void serialize(ByteBuffer _os) {
        // The payload has no length prefix, so a reader must know its size to find the trailing
        // int.
        _os.put(payload);
        _os.putInt(value);
    }

    @Override
    public short getCommandId() {
        return 44;
    }
}
