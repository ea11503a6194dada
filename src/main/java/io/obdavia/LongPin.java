package io.obdavia;

import java.nio.ByteBuffer;

/** A six-digit security PIN, sent as a 32-bit value. */
public class LongPin extends SessionKey {

    /** A PIN with no digits entered yet. */
    public LongPin() {
        super("");
    }

    public LongPin(String value) {
        super(value);
    }

    @Override
    public int getLength() {
        return 6;
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        buffer.putInt(Integer.parseInt(getValue()));
    }
}
