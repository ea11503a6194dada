/*
 * Mutable record of one lock action: the lock id, an active flag, a wall-clock timestamp and
 * integer status, mode and reason codes, all public fields with getters.
 */
package io.obdavia;

public class ActionEvent
{

    public long timestampMillis;
    public int lockId;

    public int status;
    public boolean active;
    public int mode;
    public int reason;

    public ActionEvent(int lockId, boolean active, long timestampMillis, int status, int mode, int reason) {
        this.lockId = lockId;
        this.active = active;
        this.timestampMillis = timestampMillis;
        this.mode = mode;
        this.status = status;
        this.reason = reason;
    }

    /**
     * Sets active to true and takes the timestamp from System.currentTimeMillis at the moment of
     * the call.
     */
    public static ActionEvent create(int lockId, int status, int mode, int reason) {
        return new ActionEvent(lockId, true, System.currentTimeMillis(), status, mode, reason);
    }

    public int getReason() {
        return reason;
    }

    public int getMode() {
        return mode;
    }

    public int getLockId() {
        return lockId;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }
}
