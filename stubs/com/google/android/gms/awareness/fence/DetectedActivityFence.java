// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.DetectedActivityFence; not served).
package com.google.android.gms.awareness.fence;

import java.util.Arrays;

/**
 * Fences on the user's detected activity.
 */
public final class DetectedActivityFence {

    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private DetectedActivityFence() {
    }

    public static AwarenessFence during(int... activityTypes) {
        // Only records the types as text; no activity detection ever evaluates this fence, unlike
        // the Awareness API's.
        return new AwarenessFence.Simple("activity.during", Arrays.toString(activityTypes));
    }

    public static AwarenessFence starting(int... activityTypes) {
        return new AwarenessFence.Simple("activity.starting", Arrays.toString(activityTypes));
    }

    public static AwarenessFence stopping(int... activityTypes) {
        return new AwarenessFence.Simple("activity.stopping", Arrays.toString(activityTypes));
    }
}
