/*
 * Entry carrying one state byte read from the payload; toString shows that state along with the
 * entry's name and its typed value as the timestamp.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class StateMessage extends AbstractNamedEntry {

    public byte state;

    public StateMessage(final Session session) {
        super(session);
    }

    @Override
    public void readPayload(final ByteBuffer source) {
        // Reads exactly one byte, which advances the buffer, and stores it before handing it to
        // Preconditions2.check.
        Preconditions2.check(this.state = source.get());
    }

    public byte getState() {
        return state;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "{"
                + "state="
                + state
                + ", name='"
                + getName()
                + '\''
                + ", timestamp="
                + getTypedValue()
                + '}';
    }
}
