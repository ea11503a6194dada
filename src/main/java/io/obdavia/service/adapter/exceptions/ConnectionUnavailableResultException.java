/*
 * Wraps a Result for an unavailable connection; ResultException reads code and status from that
 * Result.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class ConnectionUnavailableResultException extends ResultException {

    public ConnectionUnavailableResultException(Result result) {
        super(result);
    }
}
