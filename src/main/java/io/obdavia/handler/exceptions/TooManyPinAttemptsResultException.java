/*
 * A ResultException subtype carrying the Result, so a handler can react to this case alone.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class TooManyPinAttemptsResultException extends ResultException {
	public TooManyPinAttemptsResultException(Result result) {
		super(result);
	}
}
