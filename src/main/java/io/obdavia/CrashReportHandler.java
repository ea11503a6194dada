package io.obdavia;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs an uncaught exception and flushes the log file before handing the exception on to the
 * handler that was installed before (which ends the process).
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashReportHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Logger.getLogger("").log(Level.SEVERE, "uncaught exception in thread " + thread.getName(), throwable);
            LogFileSender.flushLogs();
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
