package io.obdavia;

/**
 * A source of the current time in milliseconds.
 */
public interface Handler2 {
    long timeMillis();
}
