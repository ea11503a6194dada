/*
 * A ResultException subtype holding the Result, so a handler can single out this case.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class ConnectionUnavailableResultException extends ResultException {
	public ConnectionUnavailableResultException(Result result) {
		super(result);
	}
}
