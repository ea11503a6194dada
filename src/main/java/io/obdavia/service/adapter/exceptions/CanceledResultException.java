/*
 * Wraps an optional Result for a cancellation; the no-argument form leaves the result null, and
 * getCode always reports 899.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class CanceledResultException extends ResultException {

    public CanceledResultException(Result result) {
        super(result);
    }

    public CanceledResultException() {
        super();
    }

    @Override
    public int getCode() {
        return 899;
    }
}
