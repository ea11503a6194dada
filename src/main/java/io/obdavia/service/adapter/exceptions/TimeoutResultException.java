/*
 * Wraps a Result for a timed-out outcome, and ResultException supplies its code and status.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class TimeoutResultException extends ResultException {

    public TimeoutResultException(Result result) {
        super(result);
    }
}
