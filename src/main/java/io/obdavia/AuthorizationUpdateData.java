package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;

/**
 * What updating a smart lock's authorization needs (UpdateAuthorizationEntryOperation): the entry as it
 * should be (its auth id names the authorization) and the security PIN.
 */
public class AuthorizationUpdateData extends SecureCommand {

    public DeviceAuthEntry authEntry;
    public int securityPin;

    public AuthorizationUpdateData(int transactionId) {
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
