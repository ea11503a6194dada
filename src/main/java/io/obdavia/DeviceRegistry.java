package io.obdavia;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;

/**
 * What the launcher holds of each device: its dynamic shortcut ("shortcut_ID") and its pinned
 * shortcut ("pinned_shortcut_ID"), as FenceScheduling publishes them.
 */
public class DeviceRegistry {
    private static DeviceRegistry instance;

    private final Context context;

    private DeviceRegistry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceRegistry(context);
        }
        return instance;
    }

    /**
     * Takes a deleted device out of the launcher: its dynamic shortcut goes, and its pinned one is
     * disabled (a pinned shortcut can only be removed by the user).
     */
    public void remove(int nukiId) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList("shortcut_" + nukiId));
        ShortcutManagerCompat.disableShortcuts(context, Collections.singletonList("pinned_shortcut_" + nukiId), null);
    }
}
