package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 6): the door sensor reported a door action (opened, closed, ...), one byte.
 */
public class DoorSensorActionEvent extends AbstractNamedEntry {

    public byte action;

    public DoorSensorActionEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        action = buffer.get();
    }

    public byte getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", name='" + getName() + "', timestamp=" + getTypedValue() + "}";
    }
}
