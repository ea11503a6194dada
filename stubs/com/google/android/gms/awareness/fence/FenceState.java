// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.FenceState; not served).
package com.google.android.gms.awareness.fence;

import android.content.Intent;

/**
 * The state of one fence, as delivered in the extras of a fence's PendingIntent.
 */
public class FenceState {

    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    public static final String EXTRA_FENCE_KEY = "com.google.android.gms.awareness.fence.KEY";
    public static final String EXTRA_CURRENT_STATE = "com.google.android.gms.awareness.fence.CURRENT_STATE";
    public static final String EXTRA_PREVIOUS_STATE = "com.google.android.gms.awareness.fence.PREVIOUS_STATE";
    public static final String EXTRA_UPDATE_TIME = "com.google.android.gms.awareness.fence.UPDATE_TIME";

    private final String fenceKey;
    private final int currentState;
    private final int previousState;
    private final long lastFenceUpdateTimeMillis;

    public FenceState(String fenceKey, int currentState, int previousState, long lastFenceUpdateTimeMillis) {
        this.fenceKey = fenceKey;
        this.currentState = currentState;
        this.previousState = previousState;
        this.lastFenceUpdateTimeMillis = lastFenceUpdateTimeMillis;
    }

    /**
     * Reads the fence state from the intent's extras; null when the intent carries none.
     */
    public static FenceState extract(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_FENCE_KEY)) {
            return null;
        }
        return new FenceState(intent.getStringExtra(EXTRA_FENCE_KEY), intent.getIntExtra(EXTRA_CURRENT_STATE, UNKNOWN),
                intent.getIntExtra(EXTRA_PREVIOUS_STATE, UNKNOWN), intent.getLongExtra(EXTRA_UPDATE_TIME, 0L));
    }

    public String getFenceKey() {
        return fenceKey;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPreviousState() {
        return previousState;
    }

}
