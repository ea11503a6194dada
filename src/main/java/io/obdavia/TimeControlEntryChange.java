package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

/**
 * What changing a smart lock's time control entry needs (UpdateKeyturnerTimeControlEntryOperation): the entry as it should be (its id names it) and
 * the security PIN.
 */
public class TimeControlEntryChange extends SecureCommand {

    public TimeControlEntry entry;
    public int securityPin;

    public TimeControlEntryChange(int transactionId) {
        super(transactionId);
    }

    public TimeControlEntry getEntry() {
        return entry;
    }

    public void setEntry(TimeControlEntry entry) {
        this.entry = entry;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
