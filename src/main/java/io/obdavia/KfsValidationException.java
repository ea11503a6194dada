package io.obdavia;

/**
 * A bean or field failed validation.
 */
public class KfsValidationException extends RuntimeException {

    public KfsValidationException(String message) {
        super(message);
    }
}
