package io.obdavia;

/**
 * Receives one result from an asynchronous step.
 */
public interface ResultCallback {
    void onResult(BaseFragment14 result);
}
