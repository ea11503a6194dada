package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 7): the door sensor was switched on or off.
 */
public class DoorSensorStateChangedEvent extends AbstractNamedEntry {

    public boolean enabled;

    public DoorSensorStateChangedEvent(Session session) {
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
