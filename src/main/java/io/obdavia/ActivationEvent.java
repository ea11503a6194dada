package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 8): the door was activated. The entry carries no data beyond its common head.
 */
public class ActivationEvent extends AbstractNamedEntry {

    public ActivationEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // No payload.
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name='" + getName() + "', timestamp=" + getTypedValue() + "}";
    }
}
