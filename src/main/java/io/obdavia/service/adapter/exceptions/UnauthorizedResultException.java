/*
 * Wraps a Result for an unauthorized outcome, reusing ResultException's code and status from that
 * Result.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class UnauthorizedResultException extends ResultException {

    public UnauthorizedResultException(Result result) {
        super(result);
    }
}
