package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result rejected because of a bad PIN.
 */
public class BadPinResultException extends ResultException {
	public BadPinResultException(ActionResult result) {
		super(result);
	}
}
