package io.obdavia.core.communication.result;

/**
 * A log entry for a firmware update, which exposes its version as a short array.
 */
@SuppressWarnings("unused")
public interface FirmwareUpdateLogEntry extends LogEntry {
    short[] getVersion();
}
