package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result that timed out.
 */
public class TimeoutResultException extends ResultException {
	public TimeoutResultException(ActionResult result) {
		super(result);
	}
}
