/*
 * Command with id 88 whose serialized body is the first 32 bytes of the payload array.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class PayloadMessage extends BaseCommand {
    public byte[] payload;

    public PayloadMessage(byte[] inPayload) {
        this.payload = inPayload;
    }

    @Override
    public void serialize(ByteBuffer outBuffer) {
        // The payload must hold at least 32 bytes or put throws; any bytes past 32 are not
        // written.
        outBuffer.put(this.payload, 0, 32);
    }

    @Override
    public short getCommandId() {
        return 88;
    }
}
