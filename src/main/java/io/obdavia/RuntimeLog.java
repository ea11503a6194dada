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

    public static void logInfo(String name, String format, Object arg) {
        String tag = buildTag(name);
        if (Log.isLoggable(tag, Log.INFO)) {
            // arg is wrapped in its own array, so an array argument is formatted as one value, not
            // spread.
            Log.i(tag, String.format(format, new Object[]{arg}));
        }
    }

    public static void logError(String name, String message, Throwable throwable) {
        String tag = buildTag(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logDebug(String name, String format, Object arg) {
        String tag = buildTag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, new Object[]{arg}));
        }
    }

    public static void logDebugVarargs(String name, String format, Object... args) {
        String tag = buildTag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // Formatting runs only when the tag is loggable, so disabled levels cost no string
            // building.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void logWarn(String name, String format, Object arg) {
        String tag = buildTag(name);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, new Object[]{arg}));
        }
    }
}
