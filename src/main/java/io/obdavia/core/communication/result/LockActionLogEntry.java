/*
 * Log entry for a lock action: the action as a byte and whether it succeeded.
 */
package io.obdavia.core.communication.result;

public interface LockActionLogEntry extends LogEntry {

    byte getLockAction();

    boolean isSuccessful();

}
