/*
 * Base type for parsed socket replies, holding the error code every subclass inherits. The shown
 * subclasses that override parseJson call super first, so the code is read before their own
 * fields. isSuccess compares that code with zero.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketEvent {

	public static final int ERRORCODE_SUCCESS = 0;
	public static final int ERRORCODE_NOT_ALLOWED = 1;
	public static final int ERRORCODE_WRONG_PARAMETER = 2;
	public static final int ERRORCODE_UUID_INVALID = 3;
	public static final int ERRORCODE_KEYTURNER_UNKNOWN = 4;
	public static final int ERRORCODE_KEYTURNER_OFFLINE = 5;
	public static final int ERRORCODE_REMOTE_ACCESS_PAYWALL_ACTIVE = 6;
	public static final int ERRORCODE_UPGRADE_REQUIRED = 8;
	public static final int ERRORCODE_MATTER_CODE_MISSING = 9;
	public static final int ERRORCODE_BRIDGE_KEYTURNER_CONNECTION = 1000;
	public static final int ERRORCODE_BRIDGE_KEYTURNER_WRITE = 1001;
	public static final int ERRORCODE_BRIDGE_KEYTURNER_DISCONNECT = 1002;

	/**
	 * Starts at success, so an event that never parses JSON reports success.
	 */
	private int errorCode = ERRORCODE_SUCCESS;

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return getErrorCode() == ERRORCODE_SUCCESS;
	}

	public void parseJson(final JSONObject json) throws JSONException {
		// A reply without errorCode counts as success; optInt also falls back to 0 when the value
		// can't be read as a number.
		errorCode = json.optInt("errorCode", ERRORCODE_SUCCESS);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"errorCode=" + errorCode +
				"}";
	}
}
