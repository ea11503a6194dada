package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The keypad code count reply (KEYPAD_CODE_COUNT, 68): how many keypad codes the device holds, two
 * bytes unsigned.
 */
public class KeypadCodeCountResponse extends BleResponse {

    public int count;

    public KeypadCodeCountResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 68;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        count = payload.getChar();
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", count=" + count + "}";
    }
}
