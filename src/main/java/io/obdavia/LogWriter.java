package io.obdavia;

import android.util.Log;

/**
 * Writes log lines to the Android log: at a given priority, or at info or debug level by the
 * static helpers. log writes at debug level; subclasses may send it elsewhere.
 */
public class LogWriter {

    public void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public void log(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
