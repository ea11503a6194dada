package io.obdavia.handler.exceptions;

import io.obdavia.ActionResult;

/**
 * Signals a result reported while offline.
 */
public class OfflineResultException extends ResultException {
	public OfflineResultException(ActionResult result) {
		super(result);
	}
}
