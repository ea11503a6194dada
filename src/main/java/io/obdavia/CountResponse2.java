/*
 * BLE response for command 0x3d whose payload is a single count byte; the constructor hands the
 * raw bytes straight to the inherited parse.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class CountResponse2 extends BleResponse {

    public short count;

    public CountResponse2(byte[] data) {
        parse(data);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // The byte is sign-extended, so 0xFF gives -1 rather than 255.
        count = (short) buffer.get();
    }

    @Override
    public short getCommandId() {
        return 0x3d;
    }

    public short getCount() {
        return count;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId()
                + ", channel=" + getChannel()
                + ", count=" + getCount()
                + "}";
    }

}
