/*
 * Wraps a Result for too many PIN attempts, reading code and status through ResultException.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class TooManyPinAttemptsResultException extends ResultException {

    public TooManyPinAttemptsResultException(Result result) {
        super(result);
    }
}
