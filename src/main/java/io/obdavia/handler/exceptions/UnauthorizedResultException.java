package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result refused as unauthorized.
 */
public class UnauthorizedResultException extends ResultException {
	public UnauthorizedResultException(ActionResult result) {
		super(result);
	}
}
