package io.obdavia;

/**
 * A screen that may refuse to be left with back (the GDPR consent dialog): while it is required,
 * the host consumes the back press instead of closing it.
 */
public interface Dismissible {

    boolean isRequired();
}
