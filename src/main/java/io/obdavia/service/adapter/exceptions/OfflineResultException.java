/*
 * Wraps a Result for an offline outcome, with code and status read from it.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class OfflineResultException extends ResultException {

    public OfflineResultException(Result result) {
        super(result);
    }
}
