/*
 * Sends formatted log messages under one fixed tag to a LogSink and drops any message below a
 * minimum level, which is worked out once at construction. The static helpers go through a lazily
 * created shared instance that writes to android.util.Log. log formats the message, appends any
 * stack trace and prints the result.
 */
package io.obdavia;

import android.util.Log;

@SuppressWarnings("unused")
public final class AppLogger {
  public static AppLogger instance;
  public final LogSink logger;
  public final int minLevel;

  public AppLogger(LogSink logger) {
    this.logger = Preconditions5.checkNotNull(logger);
    // Count down from ASSERT while the level is loggable; the last loggable one is the minimum.
    int level = Log.ASSERT;
    while (level >= Log.VERBOSE && this.logger.isLoggable("AppAuth", level)) {
      level--;
    }
    // Example: if ASSERT down to INFO are loggable but DEBUG is not, the loop stops at 3 and
    // minLevel is 4, so debug calls are dropped. If ASSERT itself is not loggable, minLevel is 8
    // and nothing is printed.
    this.minLevel = level + 1;
  }

  public static void debug(String msg, Object... args) {
    getInstance().log(Log.DEBUG, null, msg, args);
  }

  public static void debugWithException(Throwable tr, String msg, Object... args) {
    getInstance().log(Log.DEBUG, tr, msg, args);
  }

  public static void error(String msg, Object... args) {
    getInstance().log(Log.ERROR, null, msg, args);
  }

  public static void errorWithException(Throwable tr, String msg, Object... args) {
    getInstance().log(Log.ERROR, tr, msg, args);
  }

  /**
   * Synchronized so that concurrent first calls create only one instance. instance is a public
   * field, and any value assigned to it is kept because a new one is built only when it is null.
   */
  public static synchronized AppLogger getInstance() {
    if (instance == null) instance = new AppLogger(AndroidLogger.getInstance());
    return instance;
  }

  public static void info(String msg, Object... args) {
    getInstance().log(Log.INFO, null, msg, args);
  }

  public static void warn(String msg, Object... args) {
    getInstance().log(Log.WARN, null, msg, args);
  }

  public void log(int level, Throwable tr, String msg, Object... args) {
    if (minLevel > level) return;
    // Formatting runs only when arguments are given, so a message containing '%' with no arguments
    // is printed as is.
    if (args != null && args.length >= 1) {
      msg = String.format(msg, args);
    }
    if (tr != null) {
      msg += "\n" + logger.getStackTraceString(tr);
    }
    logger.println(level, "AppAuth", msg);
  }

  public interface LogSink {
    boolean isLoggable(String tag, int level);

    void println(int priority, String tag, String msg);

    String getStackTraceString(Throwable tr);
  }

  public static final class AndroidLogger implements LogSink {
    public static final AndroidLogger INSTANCE = new AndroidLogger();

    public static AndroidLogger getInstance() {
      return INSTANCE;
    }

    @Override
    public boolean isLoggable(String tag, int level) {
      return Log.isLoggable(tag, level);
    }

    @Override
    public void println(int priority, String tag, String msg) {
      Log.println(priority, tag, msg);
    }

    @Override
    public String getStackTraceString(Throwable tr) {
      return Log.getStackTraceString(tr);
    }
  }
}
