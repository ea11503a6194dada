package io.obdavia;

import android.content.ComponentName;
import androidx.work.Logger;
import android.content.Context;

public class PackageComponentHelper {

    public final static String tag = Logger.tagWithPrefix("PackageManagerHelper");

    /**
     * Passes 1 for enabled and 2 for disabled, plus flag 1 so the app is not killed. Failures are
     * logged, never thrown, so callers cannot tell whether the change took effect.
     */
    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? 1 : 2, 1);
            Logger.get().debug(tag, cls.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            Logger.get().error(tag, cls.getName() + "could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
