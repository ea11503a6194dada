package io.obdavia;

import java.nio.ByteBuffer;

/** A four-digit security PIN, sent as an unsigned 16-bit value. */
public class ShortPin extends SessionKey {

    /** A PIN with no digits entered yet. */
    public ShortPin() {
        super("");
    }

    public ShortPin(String value) {
        super(value);
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        buffer.putShort((short) Integer.parseInt(getValue()));
    }
}
