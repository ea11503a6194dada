package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result refused after too many PIN attempts.
 */
public class TooManyPinAttemptsResultException extends ResultException {
	public TooManyPinAttemptsResultException(ActionResult result) {
		super(result);
	}
}
