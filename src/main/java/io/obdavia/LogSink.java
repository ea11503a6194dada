/*
 * Declares a logging interface with info, debug, warn and error methods; warn and error also take
 * a throwable.
 */
package io.obdavia;

public interface LogSink {

    void info(String message);

    void warn(String message, Throwable e);

    void debug(String message);

    void error(String message, Throwable e);
}
