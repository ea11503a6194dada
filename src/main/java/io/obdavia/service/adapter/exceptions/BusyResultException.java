/*
 * Wraps a Result for a busy outcome, and getCode always reports 810 whatever the Result holds.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class BusyResultException extends ResultException {

    public BusyResultException(Result result) {
        super(result);
    }

    @Override
    public int getCode() {
        return 810;
    }
}
