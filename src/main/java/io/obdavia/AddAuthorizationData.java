package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;

/**
 * What adding a user to a smart lock needs: the new authorization's entry (name, type, remote and time
 * limits) and the security PIN that allows the change.
 */
public class AddAuthorizationData extends SecureCommand {

    public DeviceAuthEntry authEntry;
    public int securityPin;

    public AddAuthorizationData(int transactionId) {
        super(transactionId);
    }

    public DeviceAuthEntry getAuthEntry() {
        return authEntry;
    }

    public void setAuthEntry(DeviceAuthEntry authEntry) {
        this.authEntry = authEntry;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
