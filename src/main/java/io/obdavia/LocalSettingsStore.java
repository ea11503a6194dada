package io.obdavia;

import android.content.Context;

/**
 * The local settings store the root component binds (id 26), kept over the application context.
 */
public class LocalSettingsStore {
    private final Context context;
    public LocalSettingsStore(Context context) {
        this.context = context;
    }
}
