package io.obdavia;

/**
 * Where PushIdManager keeps the push token last sent to the server, whether an update is still owed,
 * and the app id the server assigned (0 while there is none).
 */
public interface PushSettings {

    String getPushId();

    void setPushId(String pushId);

    boolean isPushIdUpdatePending();

    void setPushIdUpdatePending(boolean pending);

    int getAppId();

    void setAppId(int appId);
}
