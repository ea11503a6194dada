/*
 * Forwards each error and warn call, with its message, format arguments or throwable, unchanged to
 * an SLF4J logger named after the given class.
 */
package io.obdavia;

import com.hivemq.client.internal.logging.InternalLogger;

/**
 * Hands the MQTT client's error and warning messages on to the SLF4J logger of the given class.
 */
public class Slf4jLogger implements InternalLogger {

    public final org.slf4j.Logger delegate;

    /**
     * Looks up the logger once per instance, and SLF4J names it after the class.
     */
    public Slf4jLogger(Class<?> type) {
        delegate = org.slf4j.LoggerFactory.getLogger(type);
    }

    @Override
    public void error(final String message) {
        delegate.error(message);
    }

    @Override
    public void error(final String message, final Throwable t) {
        delegate.error(message, t);
    }

    @Override
    public void error(final String format, final Object arg1) {
        // The format keeps SLF4J's {} placeholders, which SLF4J fills from the arguments.
        delegate.error(format, arg1);
    }

    @Override
    public void error(final String format, final Object arg1, final Object arg2) {
        delegate.error(format, arg1, arg2);
    }

    @Override
    public void warn(final String message) {
        delegate.warn(message);
    }

    @Override
    public void warn(final String format, final Object arg1) {
        delegate.warn(format, arg1);
    }

    @Override
    public void warn(final String format, final Object arg1, final Object arg2) {
        delegate.warn(format, arg1, arg2);
    }
}
