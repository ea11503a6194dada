package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 4): the device was initialized. The entry carries no data beyond its common head.
 */
public class InitializationEvent extends AbstractNamedEntry {

    public InitializationEvent(Session session) {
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
