/*
 * Keeps the Result in its own ResultException subtype for catching by type.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class TimeoutResultException extends ResultException {
	public TimeoutResultException(Result result) {
		super(result);
	}
}
