/*
 * Marker subtype of LogEntry that declares no methods of its own.
 */
package io.obdavia.core.communication.result;

public interface ActivationLogEntry
  extends LogEntry {

}
