/*
 * Subtype of LogEntry that adds no methods of its own.
 */
package io.obdavia.core.communication.result;

public interface CalibrationLogEntry
  extends LogEntry {
}
