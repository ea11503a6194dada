/*
 * Log entry that adds the keypad action it recorded, as a raw byte.
 */
package io.obdavia.core.communication.result;

public interface KeypadActionLogEntry extends LogEntry {

    byte getKeypadAction();

}
