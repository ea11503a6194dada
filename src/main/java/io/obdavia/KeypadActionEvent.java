package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 5): a lock action started at the keypad, with its source, one byte each.
 */
public class KeypadActionEvent extends AbstractNamedEntry {

    public byte action;
    public byte source;

    public KeypadActionEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        action = buffer.get();
        source = buffer.get();
    }

    public byte getAction() {
        return action;
    }

    public byte getSource() {
        return source;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", source=" + source + ", name='" + getName()
                + "', timestamp=" + getTypedValue() + "}";
    }
}
