package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

/**
 * What updating a smart lock's keypad code needs: the code entry as it should be and the security
 * PIN (sharedKey) that authorizes the change.
 */
public class KeypadCodeUpdateData extends SecureCommand {

    public KeypadAuthEntry entry;
    public int sharedKey;

    public KeypadCodeUpdateData(int transactionId) {
        super(transactionId);
    }

    public KeypadAuthEntry getEntry() {
        return entry;
    }

    public void setEntry(KeypadAuthEntry entry) {
        this.entry = entry;
    }

    /** The security PIN. */
    public int getSharedKey() {
        return sharedKey;
    }

    public void setSharedKey(int sharedKey) {
        this.sharedKey = sharedKey;
    }
}
