// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BarrierStatus; not served).
package com.huawei.hms.kit.awareness.barrier;

/**
 * The state of one barrier: present and last status and when it last changed.
 */
public class BarrierStatus {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int UNKNOWN = 2;

    private final String barrierLabel;
    private final int presentStatus;
    private final int lastStatus;
    private final long lastBarrierUpdateTime;

    public BarrierStatus(String barrierLabel, int presentStatus, int lastStatus, long lastBarrierUpdateTime) {
        this.barrierLabel = barrierLabel;
        this.presentStatus = presentStatus;
        this.lastStatus = lastStatus;
        this.lastBarrierUpdateTime = lastBarrierUpdateTime;
    }

    public String getBarrierLabel() {
        return barrierLabel;
    }

    public int getPresentStatus() {
        return presentStatus;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public long getLastBarrierUpdateTime() {
        return lastBarrierUpdateTime;
    }
}
