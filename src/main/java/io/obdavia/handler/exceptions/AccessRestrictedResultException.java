/*
 * A ResultException subtype carrying its Result, so callers can catch this case separately.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class AccessRestrictedResultException extends ResultException {
	public AccessRestrictedResultException(Result result) {
		super(result);
	}
}
