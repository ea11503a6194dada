/*
 * Abstract layer with no members of its own; LockActionResult and PinResult build on it.
 */
package io.obdavia.core.communication.result;

public abstract class SecureResult extends Result {
}
