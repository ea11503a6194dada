/*
 * A distinct ResultException subtype holding its Result for callers that catch it.
 */
package io.obdavia.handler.exceptions;

import io.obdavia.core.communication.result.Result;

public class OfflineResultException extends ResultException {
	public OfflineResultException(Result result) {
		super(result);
	}
}
