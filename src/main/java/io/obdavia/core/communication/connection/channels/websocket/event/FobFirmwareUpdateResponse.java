/*
 * Socket reply that states whether newer firmware exists for the device in fobId and, if so, gives
 * its checksum, sizes and changelog. parseJson reads everything in one pass. The update details
 * are only set when updateAvailable is true, so isUpdateAvailable must be checked before using
 * them. getDeviceType returns UNKNOWN_DEVICE_TYPE because no type is read.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareUpdateResponse extends SocketEvent implements DeviceOperationEvent {
	private int id;
	private int fobId;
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
		fobId = json.getInt("fobId");
		updateAvailable = json.getBoolean("updateAvailable");
		latestVersion = json.getString("latestVersion");
		// With no update offered, checksum and changelog stay null and size and firmwareSizeBytes
		// stay 0. With one offered, the checksum, size, changelog and bytes keys must all be
		// present.
		if (updateAvailable) {
			// Malformed base64 here throws IllegalArgumentException rather than JSONException.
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
		return fobId;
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
