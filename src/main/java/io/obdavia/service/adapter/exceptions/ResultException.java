/*
 * Unchecked base for failures that carry a Result: subclasses pass the Result up, and getCode and
 * getStatus read its detailed error state and internal error code, falling back to 500 and 0 when
 * there is no Result.
 */
package io.obdavia.service.adapter.exceptions;

import io.obdavia.core.communication.result.Result;

public class ResultException extends RuntimeException {

    /**
     * Null only when the no-argument constructor was used.
     */
    public final Result result;

    public ResultException() {
        super();
        this.result = null;
    }

    public ResultException(Result result) {
        super();
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Subclasses such as BusyResultException override this with a fixed value.
     */
    public int getCode() {
        Result result = this.result;
        if (result != null) {
            return result.getDetailedErrorState();
        }
        return 500;
    }

    public int getStatus() {
        Result result = this.result;
        if (result != null) {
            return result.getInternalErrorCode();
        }
        return 0;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment, and a null result comes back as null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Result> T getResultAs() {
        return (T) this.result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append("{");
        builder.append("result=");
        builder.append(this.result);
        builder.append('}');
        return builder.toString();
    }
}
