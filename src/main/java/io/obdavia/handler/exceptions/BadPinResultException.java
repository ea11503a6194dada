/*
 * Wraps a Result in its own ResultException subtype for catching by type.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class BadPinResultException extends ResultException {
	public BadPinResultException(Result result) {
		super(result);
	}
}
