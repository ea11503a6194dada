package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

/**
 * Unchecked base for action failures; the result is null when built with the no-argument
 * constructor.
 */
public class ResultException extends RuntimeException {
	private final Result result;

	public ResultException() {
		this.result = null;
	}

	public ResultException(Result result) {
		super();
		this.result = result;
	}

	/**
	 * Unchecked cast; asking for the wrong Result subtype fails with ClassCastException at
	 * the caller.
	 */
	public <T extends Result> T getResult() {
		return (T) result;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append("{result=").append(result);
		builder.append("}");
		return builder.toString();
	}
}
