/*
 * Holds the server's reply to a register request. parseJson reads the error code through
 * SocketEvent first, then the integer fields id, nukiId and deviceType, which the getters and
 * toString expose.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerResponse extends SocketEvent implements DeviceOperationEvent {

	private int id;
	private int nukiId;
	private int deviceType;

	@Override
	public int getDeviceId() {
		return nukiId;
	}

	@Override
	public int getDeviceType() {
		return deviceType;
	}

	@Override
	public void parseJson(final JSONObject json) throws JSONException {
		super.parseJson(json);
		// getInt throws JSONException when a key is missing or not readable as an int, so a reply
		// lacking any of these three fails, unlike errorCode.
		id = json.getInt("id");
		nukiId = json.getInt("nukiId");
		deviceType = json.getInt("deviceType");
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "RegisterKeyturnerResponse{" +
				"id=" + id +
				", nukiId=" + nukiId +
				", deviceType=" + deviceType +
				", errorCode=" + getErrorCode() +
				"}";
	}
}
