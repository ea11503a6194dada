package io.obdavia;

/**
 * A result of an operation sent with a PIN that tells whether the device rejected that PIN.
 */
public interface WrongPinAware {

    boolean isWrongPin();
}
