/*
 * Derives an application-level Context that keeps the caller's device id (API 34 and up) and
 * attribution tag (API 30 and up), and finds the Application behind a context. The device context
 * is made first, and the attribution context is then layered on that result. findApplication
 * starts from that derived context and unwraps ContextWrapper layers. The nested helpers hold the
 * platform calls, which are reached only after the matching SDK checks.
 */
package io.obdavia;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.Objects;

public final class ContextUtils {

    // Returns the application context, carrying over the caller's device id and attribution tag.
    public static Context getBaseApplicationContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // A new device context is created only when the ids differ, so a caller on the default
        // device gets the plain application context.
        if (sdkInt >= 34) {
            int deviceId = DeviceContextHelper.getDeviceId(context);
            if (deviceId != DeviceContextHelper.getDeviceId(applicationContext)) {
                applicationContext = DeviceContextHelper.createDeviceContext(applicationContext, deviceId);
            }
        }
        // Below API 30 there is no attribution tag to carry over, so the context is returned as it
        // is.
        if (sdkInt < 30) {
            return applicationContext;
        }
        String attributionTag = AttributionContextHelper.getAttributionTag(context);
        // Objects.equals also compares null tags, so when both tags are null the existing context
        // is returned unchanged.
        return !Objects.equals(attributionTag, AttributionContextHelper.getAttributionTag(applicationContext)) ? AttributionContextHelper.createAttributionContext(applicationContext, attributionTag) : applicationContext;
    }

    public static Application findApplication(Context context) {
        Context baseApplicationContext = getBaseApplicationContext(context);
        // The loop stops at the first Application or at a context that is not a wrapper, and then
        // returns null.
        while ((baseApplicationContext instanceof ContextWrapper) && !(baseApplicationContext instanceof Application)) {
            baseApplicationContext = ((ContextWrapper) baseApplicationContext).getBaseContext();
        }
        if (baseApplicationContext instanceof Application) {
            return (Application) baseApplicationContext;
        }
        return null;
    }

    public static class AttributionContextHelper {

        public static Context createAttributionContext(Context context, String tag) {
            return context.createAttributionContext(tag);
        }

        public static String getAttributionTag(Context context) {
            return context.getAttributionTag();
        }
    }

    public static class DeviceContextHelper {

        public static Context createDeviceContext(Context context, int deviceId) {
            return context.createDeviceContext(deviceId);
        }

        public static int getDeviceId(Context context) {
            return context.getDeviceId();
        }
    }
}
