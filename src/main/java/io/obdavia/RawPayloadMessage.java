/*
 * Command with id 50 whose bytes are the array reference given at construction. serialize writes
 * nothing into the buffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class RawPayloadMessage extends BaseCommand {
    public byte[] payload;

    public RawPayloadMessage(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public short getCommandId() {
        return 50;
    }

    @Override
    public void serialize(ByteBuffer byteBuffer) {
    }

    @Override
    public byte[] getPayload() {
        return this.payload;
    }
}
