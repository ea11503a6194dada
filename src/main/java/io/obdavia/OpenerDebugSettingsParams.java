package io.obdavia;

/**
 * What setting an opener's debug settings sends (AuthorizationPayloadCommand): whether the activity log
 * debug setting is on and the security PIN (debugFlags).
 */
public class OpenerDebugSettingsParams extends TypedResponseBase {

    public boolean activityLog;
    public int debugFlags;

    public OpenerDebugSettingsParams(int transactionId) {
        super(transactionId);
    }

    public boolean getActivityLog() {
        return activityLog;
    }

    public void setActivityLog(boolean activityLog) {
        this.activityLog = activityLog;
    }

    /** The security PIN. */
    public int getDebugFlags() {
        return debugFlags;
    }

    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }
}
