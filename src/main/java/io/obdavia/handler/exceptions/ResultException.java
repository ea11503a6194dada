package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Unchecked base for action failures; the result is null when built with the no-argument
 * constructor.
 */
public class ResultException extends RuntimeException {
	private final ActionResult result;

	public ResultException() {
		this.result = null;
	}

	public ResultException(ActionResult result) {
		super();
		this.result = result;
	}

	/**
	 * Unchecked cast; asking for the wrong ActionResult subtype fails with ClassCastException at
	 * the caller.
	 */
	public <T extends ActionResult> T getResult() {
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
