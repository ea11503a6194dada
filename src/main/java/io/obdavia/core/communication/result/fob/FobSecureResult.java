/*
 * Gives fob results one abstract Result subtype that adds nothing.
 */
package io.obdavia.core.communication.result.fob;

import io.obdavia.core.communication.result.Result;

public abstract class FobSecureResult extends Result {
}
