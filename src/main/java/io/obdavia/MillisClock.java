package io.obdavia;

/**
 * A source of the current time in milliseconds.
 */
public interface MillisClock {
    long timeMillis();
}
