package io.obdavia;

/**
 * What checking a smart lock for an authorization needs (CheckAuthorizationEntryOperation): the auth id
 * looked for and the security PIN.
 */
public class AuthorizationCheckData extends SecureCommand {

    public int authId;
    public int securityPin;

    public AuthorizationCheckData(int transactionId) {
        super(transactionId);
    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
