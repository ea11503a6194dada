package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

/**
 * What adding a time control entry to a smart lock needs (AddTimeControlEntryOperation): the entry and
 * the security PIN.
 */
public class TimeControlEntryAddition extends SecureCommand {

    public TimeControlEntry entry;
    public int securityPin;

    public TimeControlEntryAddition(int transactionId) {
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
