package io.obdavia.core.communication.result;

/**
 * A log entry for a door sensor warning, with a warning type and an ajar timeout.
 */
@SuppressWarnings("unused")
public interface DoorSensorWarningLogEntry extends LogEntry {
    byte getWarningType();

    byte getAjarTimeout();
}
