package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The keypad code id reply (KEYPAD_CODE_ID, 66): the id the device gave a keypad code, two bytes unsigned, as
 * KeypadCodeSchedule writes it.
 */
public class CodeCompleteMessage extends BleResponse {

    public int codeId;

    public CodeCompleteMessage(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 66;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        codeId = payload.getChar();
    }

    public int getCodeId() {
        return codeId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", codeId=" + codeId + "}";
    }
}
