package io.obdavia;

/**
 * A row of the fencing database's FenceState table: the fence state of one device, when it was
 * last changed, and its activity-recognition state (1 while the device needs activity
 * recognition).
 */
public class FenceState {

    public int nukiId;
    public int currentFenceState;
    public long fenceUpdateTime;
    public int currentArState;

    public int getNukiId() {
        return nukiId;
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public int getCurrentFenceState() {
        return currentFenceState;
    }

    public void setCurrentFenceState(int currentFenceState) {
        this.currentFenceState = currentFenceState;
    }

    public long getFenceUpdateTime() {
        return fenceUpdateTime;
    }

    public void setFenceUpdateTime(long fenceUpdateTime) {
        this.fenceUpdateTime = fenceUpdateTime;
    }

    public int getCurrentArState() {
        return currentArState;
    }

    public void setCurrentArState(int currentArState) {
        this.currentArState = currentArState;
    }

    @Override
    public String toString() {
        return "FenceState{nukiId=" + nukiId + ", currentFenceState=" + currentFenceState
                + ", fenceUpdateTime=" + fenceUpdateTime + ", currentArState=" + currentArState + "}";
    }
}
