/*
 * Wraps a Result for a blocked-motor outcome, using ResultException's code and status lookup
 * unchanged.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class MotorBlockedResultException extends ResultException {

    public MotorBlockedResultException(Result result) {
        super(result);
    }
}
