package io.obdavia.core.communication.result;

/**
 * A log entry that records whether the door sensor was enabled.
 */
@SuppressWarnings("unused")
public interface DoorSensorStateLogEntry extends LogEntry {
    boolean isEnabled();
}
