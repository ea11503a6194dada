package io.obdavia;

/**
 * What reading a smart lock's time control entries needs (RequestTimeControlEntriesOperation): the
 * security PIN.
 */
public class TimeControlEntriesQuery extends SecureCommand {

    public int securityPin;

    public TimeControlEntriesQuery(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
