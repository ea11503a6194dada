package io.obdavia;

import android.util.Log;

/**
 * Logging helpers that prefix the tag with "TRuntime." and only log when the tag is loggable.
 */
public final class RuntimeLog {
    /**
     * Older Android versions reject tags over 23 characters in isLoggable; the 9-character prefix
     * leaves 14 for name.
     */
    public static String buildTag(String name) {
        return "TRuntime." + name;
    }

    public static void logInfo(String str, String format, Object obj) {
        String buildTag = buildTag(str);
        // Levels are raw ints that match the call below: 3 debug, 4 info, 5 warn, 6 error.
        if (Log.isLoggable(buildTag, 4)) {
            // obj is wrapped in its own array, so an array argument is formatted as one value, not
            // spread.
            Log.i(buildTag, String.format(format, new Object[]{obj}));
        }
    }

    public static void logError(String str, String str2, Throwable th) {
        String buildTag = buildTag(str);
        if (Log.isLoggable(buildTag, 6)) {
            Log.e(buildTag, str2, th);
        }
    }

    public static void logDebug(String str, String format, Object obj) {
        String buildTag = buildTag(str);
        if (Log.isLoggable(buildTag, 3)) {
            Log.d(buildTag, String.format(format, new Object[]{obj}));
        }
    }

    public static void logDebugVarargs(String str, String format, Object... objArr) {
        String buildTag = buildTag(str);
        if (Log.isLoggable(buildTag, 3)) {
            // Formatting runs only when the tag is loggable, so disabled levels cost no string
            // building.
            Log.d(buildTag, String.format(format, objArr));
        }
    }

    public static void logWarn(String str, String format, Object obj) {
        String buildTag = buildTag(str);
        if (Log.isLoggable(buildTag, 5)) {
            Log.w(buildTag, String.format(format, new Object[]{obj}));
        }
    }
}
