package io.obdavia;

/**
 * What an opener lock action sends: the app's id, the action, the auto-unlock and NFC flags, whether
 * the action ends on the opener's acceptance (skipComplete), and the opening duration in seconds
 * (-1 while unknown), which sets how long the operation waits for the electric strike.
 */
public class OpenerLockActionConfig extends SecureCommand {

    public int appId;
    public byte action;
    public boolean autoUnlock;
    public boolean nfc;
    public boolean skipComplete;
    public int openingDuration = -1;

    public OpenerLockActionConfig(int transactionId) {
        super(transactionId);
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public boolean isAutoUnlock() {
        return autoUnlock;
    }

    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public boolean isNfc() {
        return nfc;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public boolean isSkipComplete() {
        return skipComplete;
    }

    public void setSkipComplete(boolean skipComplete) {
        this.skipComplete = skipComplete;
    }

    public int getOpeningDuration() {
        return openingDuration;
    }
}
