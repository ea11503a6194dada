/*
 * Wraps its Result in a separate ResultException subtype that callers can catch by type.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class UnauthorizedResultException extends ResultException {
	public UnauthorizedResultException(Result result) {
		super(result);
	}
}
