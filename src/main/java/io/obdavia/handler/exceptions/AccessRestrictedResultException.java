package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result where access is restricted.
 */
public class AccessRestrictedResultException extends ResultException {
	public AccessRestrictedResultException(ActionResult result) {
		super(result);
	}
}
