/*
 * Wraps a Result for an access-restricted outcome, taking its code and status from ResultException
 * unchanged.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class AccessRestrictedResultException extends ResultException {

    public AccessRestrictedResultException(Result result) {
        super(result);
    }
}
