/*
 * Turns an app component on or off through the package manager and logs the outcome. Any exception
 * is caught and logged as an error, so callers are never told that the change failed.
 */
package io.obdavia;

import android.content.ComponentName;
import androidx.work.Logger;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageComponentHelper {

    public final static String tag = Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        try {
            // DONT_KILL_APP keeps the running app process alive while the component state changes.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Logger.get().debug(tag, cls.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            Logger.get().error(tag, cls.getName() + "could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
