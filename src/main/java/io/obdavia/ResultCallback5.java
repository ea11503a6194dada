package io.obdavia;

/**
 * Implementers receive either a typed result or an ApiError describing the failure.
 */
public abstract class ResultCallback5<T> {
    /**
     * called if operation was successful
     * @param result operation result
     */
    public abstract void onSuccess(T result);

    /**
     * called if operation failed
     * @param apiError api error
     */
    public abstract void onError(ApiError apiError);
}
