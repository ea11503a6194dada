package io.obdavia.core.communication.result;

/**
 * Dummy Object because Reset To Defaults has no data besides its logged
 */
public interface ResetToDefaultsLogEntry extends LogEntry {
}
