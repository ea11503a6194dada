/*
 * Logger that discards every error and warning call. The shared INSTANCE serves wherever an
 * InternalLogger is required but no output is wanted.
 */
package io.obdavia;

import com.hivemq.client.internal.logging.InternalLogger;

public class NoOpLogger implements InternalLogger {

	/**
	 * One instance is enough because no method keeps any state.
	 */
	public final static InternalLogger INSTANCE = new NoOpLogger();

	@Override
	public void error(final String message) {
	}

	@Override
	public void warn(final String message) {
	}

	@Override
	public void error(final String message, final Throwable t) {
	}

	@Override
	public void warn(final String format, final Object arg1) {
	}

	@Override
	public void error(final String format, final Object arg1) {
	}

	@Override
	public void warn(final String format, final Object arg1, final Object arg2) {
	}

	@Override
	public void error(final String format, final Object arg1, final Object arg2) {
	}
}
