/*
 * Socket reply carrying one numbered firmware packet for the device in fobId, together with the
 * version it belongs to. parseJson requires every key and base64-decodes the packet into raw
 * bytes. getDeviceType returns UNKNOWN_DEVICE_TYPE because the reply holds no type.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareDownloadResponse extends SocketEvent implements DeviceOperationEvent {
	private int id;
	private int fobId;
	private String version;
	private int packetNum;
	private byte[] packet;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);

		id = json.getInt("id");
		fobId = json.getInt("fobId");
		version = json.getString("version");
		packetNum = json.getInt("packetNum");
		// Android Base64 throws IllegalArgumentException, not JSONException, when the packet text
		// is malformed.
		packet = Base64.decode(json.getString("packet"), android.util.Base64.DEFAULT);
	}

	public int getId() {
		return id;
	}

	@Override
	public int getDeviceId() {
		return fobId;
	}

	public byte[] getPacket() {
		return packet;
	}

	public int getPacketNum() {
		return packetNum;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int getDeviceType() {
		return DeviceOperationEvent.UNKNOWN_DEVICE_TYPE;
	}
}
