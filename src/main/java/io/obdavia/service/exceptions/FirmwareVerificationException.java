/*
 * Signals a failed firmware verification, keeping the Result so that ResultException can report
 * its error state and internal code.
 */
package io.obdavia.service.exceptions;

import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.ResultException;

public class FirmwareVerificationException extends ResultException {

    public FirmwareVerificationException(Result result) {
        super(result);
    }
}
