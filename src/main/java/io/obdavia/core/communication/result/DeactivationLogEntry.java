/*
 * A marker type for deactivation log entries, with no members beyond LogEntry.
 */
package io.obdavia.core.communication.result;

@SuppressWarnings("unused")
public interface DeactivationLogEntry extends LogEntry {
}
