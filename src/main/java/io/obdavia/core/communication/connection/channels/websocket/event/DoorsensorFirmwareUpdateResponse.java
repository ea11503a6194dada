/*
 * Socket reply that states whether newer firmware exists for the device in doorsensorId and, if
 * so, describes it. parseJson reads everything in one pass. Checksum, size, changelog and byte
 * count are filled only when updateAvailable is true, so callers should test isUpdateAvailable
 * before reading them. As a DeviceOperationEvent it reports doorsensorId as the device id and
 * UNKNOWN_DEVICE_TYPE as the type, since the reply carries no type.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorsensorFirmwareUpdateResponse extends SocketEvent implements DeviceOperationEvent {
	private int id;
	private int doorsensorId;
	private boolean updateAvailable;
	private String latestVersion;
	private byte[] checksum;
	private int size;
	private String changelog;
	private int firmwareSizeBytes;
	private boolean beta;
	private String releaseNotes;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);

		id = json.getInt("id");
		doorsensorId = json.getInt("doorsensorId");
		updateAvailable = json.getBoolean("updateAvailable");
		latestVersion = json.getString("latestVersion");
		// When the flag is false, checksum and changelog stay null and size and firmwareSizeBytes
		// stay 0. When it is true, all four keys are required and a missing one throws
		// JSONException.
		if (updateAvailable) {
			checksum = Base64.decode(json.getString("checksum"), android.util.Base64.DEFAULT);
			size = json.getInt("size");
			changelog = json.getString("changelog");
			firmwareSizeBytes = json.getInt("bytes");
		}
		beta = json.optBoolean("beta", false);
		releaseNotes = json.optString("releaseNotes", "");
	}

	public String getChangelog() {
		return changelog;
	}

	public byte[] getChecksum() {
		return checksum;
	}

	@Override
	public int getDeviceId() {
		return doorsensorId;
	}

	public int getFirmwareSizeBytes() {
		return firmwareSizeBytes;
	}

	public int getId() {
		return id;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public int getSize() {
		return size;
	}

	public boolean isBeta() {
		return beta;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	@Override
	public int getDeviceType() {
		return DeviceOperationEvent.UNKNOWN_DEVICE_TYPE;
	}
}
