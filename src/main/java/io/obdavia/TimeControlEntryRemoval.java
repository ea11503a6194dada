package io.obdavia;

/**
 * What removing a smart lock's time control entry needs (RemoveTimeControlEntryOperation): the entry's id
 * and the security PIN.
 */
public class TimeControlEntryRemoval extends SecureCommand {

    public int entryId;
    public int securityPin;

    public TimeControlEntryRemoval(int transactionId) {
        super(transactionId);
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
