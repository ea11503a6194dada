/*
 * Marker type for initialization log entries; adds nothing to LogEntry.
 */
package io.obdavia.core.communication.result;

public interface InitializationLogEntry extends LogEntry {
}
