/*
 * Signals a code already in use, keeping the Result so that ResultException can report its
 * detailed error state and internal error code.
 */
package io.obdavia.service.exceptions;

import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.ResultException;

public class CodeAlreadyTakenException extends ResultException {

    public CodeAlreadyTakenException(Result result) {
        super(result);
    }
}
