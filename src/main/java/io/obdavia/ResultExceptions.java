package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.BusyResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;

/**
 * Turns an error result into the exception that names its failure: canceled (899, as Operation
 * sets it), timed out, wrong PIN, busy (810, BusyResultException's code); any other failure is a
 * plain ResultException carrying the result.
 */
public final class ResultExceptions {

    private ResultExceptions() {
    }

    public static ResultException create(Result result) {
        if (result.getDetailedErrorState() == 899) {
            return new CanceledResultException(result);
        }
        if (result.isTimeout()) {
            return new TimeoutResultException(result);
        }
        if (result instanceof WrongPinAware && ((WrongPinAware) result).isWrongPin()) {
            return new BadPinResultException(result);
        }
        if (result.getDetailedErrorState() == 810) {
            return new BusyResultException(result);
        }
        return new ResultException(result);
    }
}
