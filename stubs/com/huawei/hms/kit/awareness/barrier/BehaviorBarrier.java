// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BehaviorBarrier; not served).
package com.huawei.hms.kit.awareness.barrier;

import java.util.Arrays;

/**
 * Barriers on the user's behaviour (activity).
 */
public final class BehaviorBarrier {

    public static final int BEHAVIOR_IN_VEHICLE = 0;
    public static final int BEHAVIOR_ON_BICYCLE = 1;
    public static final int BEHAVIOR_ON_FOOT = 2;
    public static final int BEHAVIOR_STILL = 3;
    public static final int BEHAVIOR_UNKNOWN = 4;
    public static final int BEHAVIOR_WALKING = 7;
    public static final int BEHAVIOR_RUNNING = 8;

    private BehaviorBarrier() {
    }

    public static AwarenessBarrier keeping(int... behaviorTypes) {
        return new AwarenessBarrier.Simple("behavior.keeping", Arrays.toString(behaviorTypes));
    }

    public static AwarenessBarrier beginning(int... behaviorTypes) {
        return new AwarenessBarrier.Simple("behavior.beginning", Arrays.toString(behaviorTypes));
    }

    public static AwarenessBarrier ending(int... behaviorTypes) {
        return new AwarenessBarrier.Simple("behavior.ending", Arrays.toString(behaviorTypes));
    }
}
