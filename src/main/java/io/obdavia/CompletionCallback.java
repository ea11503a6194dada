package io.obdavia;

/**
 * callback notifying about the success / failure of an operation
 */
public interface CompletionCallback {
    void onComplete();
    /**
     * Receives the failure cause; onComplete carries no result value.
     */
    void onError(Throwable throwable);
}
