package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A keypad's button event (command 9): the keypad reports a press of its button while the app is connected; one
 * byte, the button's event.
 */
public class ButtonEventResponse extends BleResponse {

    public byte event;

    public ButtonEventResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 9;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        event = payload.get();
    }
}
