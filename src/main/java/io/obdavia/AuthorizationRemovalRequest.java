package io.obdavia;

/**
 * What removing an authorization from a smart lock needs (RemoveAuthorizationCommand): the id of the
 * authorization to remove, the security PIN, and whether it is the app's own authorization (the lock then
 * no longer answers under its key).
 */
public class AuthorizationRemovalRequest extends SecureCommand {

    public int authId;
    public int securityPin;
    public boolean ownUser;

    public AuthorizationRemovalRequest(int transactionId) {
        super(transactionId);
    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    /** The device type the command goes to. */
    public int getDevice() {
        return getDeviceType();
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    public boolean isOwnUser() {
        return ownUser;
    }

    public void setOwnUser(boolean ownUser) {
        this.ownUser = ownUser;
    }
}
