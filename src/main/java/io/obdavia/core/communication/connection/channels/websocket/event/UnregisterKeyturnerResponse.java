/*
 * Mirrors the register reply: parseJson reads the error code through SocketEvent, then requires
 * integer id, nukiId and deviceType, throwing JSONException if any is missing or unreadable.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterKeyturnerResponse extends SocketEvent implements DeviceOperationEvent {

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
		id = json.getInt("id");
		nukiId = json.getInt("nukiId");
		deviceType = json.getInt("deviceType");
	}

}
