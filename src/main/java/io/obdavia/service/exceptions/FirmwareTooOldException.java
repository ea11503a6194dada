/*
 * Signals firmware that is too old, keeping the Result so that ResultException can report its
 * detailed error state and internal code.
 */
package io.obdavia.service.exceptions;

import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.ResultException;

public class FirmwareTooOldException extends ResultException {

    public FirmwareTooOldException(Result result){
        super(result);
    }
}
