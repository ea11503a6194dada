package io.obdavia;

import android.content.Context;

/**
 * The device cache the root component binds (id 25), kept over the application context.
 */
public class DeviceCache {
    private final Context context;
    public DeviceCache(Context context) {
        this.context = context;
    }
}
