/*
 * Wraps a Result for a rejected PIN, using ResultException's code and status handling.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class BadPinResultException extends ResultException {

    public BadPinResultException(Result result) {
        super(result);
    }
}
