/*
 * Secure command that carries a keypad authorization entry and a keypad index in mutable fields;
 * the command code goes to the superclass. The constructor sets neither field, so the entry is
 * null and the index zero until the setters run.
 */
package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

public class KeypadAuthRequest extends SecureCommand {

    public KeypadAuthEntry keypadAuthEntry;
    public int keypadIndex;

    public KeypadAuthRequest(int command) {
        super(command);
    }

    public KeypadAuthEntry getKeypadAuthEntry() {
        return keypadAuthEntry;
    }

    public int getKeypadIndex() {
        return keypadIndex;
    }

    public void setKeypadAuthEntry(KeypadAuthEntry keypadAuthEntry) {
        this.keypadAuthEntry = keypadAuthEntry;
    }

    public void setKeypadIndex(int keypadIndex) {
        this.keypadIndex = keypadIndex;
    }
}
