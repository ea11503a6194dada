package io.obdavia.core.communication.result.keypad;

import io.obdavia.core.communication.result.Result;

/**
 * Adds no members, only a common Result subtype for keypad results.
 */
public abstract class KeypadSecureResult extends Result {}
