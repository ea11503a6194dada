package io.obdavia.core.communication.result;

/**
 * A log entry for a door sensor action, which exposes a state byte.
 */
@SuppressWarnings("unused")
public interface DoorSensorActionLogEntry extends LogEntry {
    byte getState();
}
