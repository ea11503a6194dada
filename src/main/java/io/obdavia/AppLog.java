/*
 * Static logging front end: each method writes through the shared LogWriter at a fixed Android
 * priority, then repeats the message to LogForwarder with a null third argument when
 * LogConfig.getMode() returns 0. The AndSave variants and errorList also persist an entry to
 * LogStore, keyed by tag, when isError is true. Only debug checks the enabled flag, and errorList
 * never forwards.
 */
package io.obdavia;

import android.util.Log;

import java.util.List;

public class AppLog {
    /**
     * Public and mutable; it gates debug only, and while false debug neither writes nor forwards.
     */
    public static boolean enabled = false;
    public static final LogWriter logger = new LogWriter();

    public static void debug(String tag, String msg) {
        if (enabled) {
            logger.write(Log.DEBUG, tag, msg);
            if (LogConfig.getMode() == 0) {
                LogForwarder.debug(tag, msg, null);
            }
        }
    }


    public static void info(String tag, String msg) {
        logger.write(Log.INFO, tag, msg);

        if (LogConfig.getMode() == 0) {
            LogForwarder.info(tag, msg, null);
        }
    }


    public static void infoAndSave(String tag, String msg, boolean isError) {
        logger.write(Log.INFO, tag, msg);
        // isError decides persistence only; the message is still written and forwarded either way.
        if (isError) {
           LogStore.save(tag, LogStore.createEntry(tag, msg));
        }

        if (LogConfig.getMode() == 0) {
            LogForwarder.info(tag, msg, null);
        }
    }

    public static void warn(String tag, String msg) {
        logger.write(Log.WARN, tag, msg);
        if (LogConfig.getMode() == 0) {
            LogForwarder.warn(tag, msg, null);
        }
    }

    public static void error(String tag, String msg) {
        logger.write(Log.ERROR, tag, msg);
        if (LogConfig.getMode() == 0) {
            LogForwarder.error(tag, msg, null);
        }
    }

    public static void errorAndSave(String tag, String msg, boolean isError) {
        logger.write(Log.ERROR, tag, msg);
        if (isError) {
           LogStore.save(tag, LogStore.createEntry(tag, msg));
        }

        if (LogConfig.getMode() == 0) {
            LogForwarder.error(tag, msg, null);
        }
    }

    public static void errorList(String tag, List<String> msgs, boolean isError) {
        // The list is joined into one message for the writer but saved as a list entry, and
        // nothing goes to LogForwarder.
        logger.write(Log.ERROR, tag, LogStore.joinLines(msgs));

        if (isError) {
            LogStore.save(tag, LogStore.createListEntry(tag, msgs));
        }
    }
}
