package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result reporting a blocked motor.
 */
public class MotorBlockedResultException extends ResultException {
	public MotorBlockedResultException(ActionResult result) {
		super(result);
	}
}
