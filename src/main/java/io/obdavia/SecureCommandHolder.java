package io.obdavia;

/**
 * An operation that runs with a {@link SecureCommand} as its data.
 */
public interface SecureCommandHolder {

    SecureCommand getState();
}
