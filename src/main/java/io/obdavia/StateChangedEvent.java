package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 1): logging was switched on or off.
 */
public class StateChangedEvent extends AbstractNamedEntry {

    public boolean enabled;

    public StateChangedEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Only the value 1 counts as on.
        enabled = buffer.get() == (byte) 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{enabled=" + enabled + ", name='" + getName() + "', timestamp=" + getTypedValue() + "}";
    }
}
