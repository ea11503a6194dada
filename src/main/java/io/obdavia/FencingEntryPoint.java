package io.obdavia;

import android.content.Context;

/**
 * Fencing for one device from outside the fence service (e.g. after a backup was restored):
 * creates the device's fences, then registers its fence state with the fence service.
 */
public class FencingEntryPoint {

    private final Context context;

    public FencingEntryPoint(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds the geofences and awareness fences of the device. */
    public void createFences(int nukiId) {
        FenceManager2.updateFence(context, nukiId);
    }

    /** Has the fence service evaluate the device's fence state. */
    public void registerFences(int nukiId) {
        FenceManager2.resetFence(context, nukiId);
    }
}
