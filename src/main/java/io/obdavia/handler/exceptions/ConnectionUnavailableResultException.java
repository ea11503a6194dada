package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result where the connection was unavailable.
 */
public class ConnectionUnavailableResultException extends ResultException {
	public ConnectionUnavailableResultException(ActionResult result) {
		super(result);
	}
}
