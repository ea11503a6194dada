/*
 * Stores each widget's device id in a private preferences file under a key built from the widget
 * id, e.g. widget 42 uses "widget_device_42".
 */
package io.obdavia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which device each home-screen widget shows, by the widget's id; -1 when none is chosen.
 */
public class WidgetSettings {
    private static final String FILE_NAME = "widget_settings";
    private static final String KEY_WIDGET_DEVICE = "widget_device_";

    private final SharedPreferences preferences;

    public WidgetSettings(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getWidgetDeviceId(int appWidgetId) {
        return preferences.getInt(KEY_WIDGET_DEVICE + appWidgetId, -1);
    }

    public void setWidgetDeviceId(int appWidgetId, int deviceId) {
        // apply writes to disk in the background, but a following getWidgetDeviceId already sees
        // the new value.
        preferences.edit().putInt(KEY_WIDGET_DEVICE + appWidgetId, deviceId).apply();
    }
}
