/*
 * Carries a Result in a distinct ResultException subtype that callers can catch on its own.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class MotorBlockedResultException extends ResultException {
	public MotorBlockedResultException(Result result) {
		super(result);
	}
}
