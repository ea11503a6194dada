package io.obdavia;

/**
 * A failed call as ResultCallback5 reports it: the status the service answered with and the reason.
 */
public interface ApiError {

    int getStatus();

    String getReason();
}
