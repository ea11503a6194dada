/*
 * Forwards debug, info, warn and error calls to one static LogSink, a LottieLogger by default.
 * Reassigning backend redirects every method.
 */
package io.obdavia;

public class Log2 {
    public static LogSink backend = new LottieLogger();

    public static void debug(String message) {
        backend.debug(message);
    }

    public static void warn(String message, Throwable e) {
        backend.warn(message, e);
    }

    public static void error(String message, Throwable e) {
        backend.error(message, e);
    }

    public static void info(String message) {
        backend.info(message);
    }
}
