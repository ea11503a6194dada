/*
 * Log entry that adds one boolean enabled flag.
 */
package io.obdavia.core.communication.result;

public interface StateLogEntry extends LogEntry {

    boolean isEnabled();

}
