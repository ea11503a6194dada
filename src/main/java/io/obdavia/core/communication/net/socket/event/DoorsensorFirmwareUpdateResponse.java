/*
 * Socket response saying whether a door sensor firmware update exists and, if so, giving its
 * checksum, sizes and changelog. parseJson reads the base fields, then the required keys id,
 * doorsensorId, updateAvailable and latestVersion, and reads the update details only when an
 * update is available. The beta and releaseNotes keys are optional in every case.
 */
package io.obdavia.core.communication.net.socket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorsensorFirmwareUpdateResponse extends SocketEvent implements DeviceOperationEvent {
    private boolean beta;
    private String changelog;
    private byte[] checksum;
    private int doorsensorId;
    private int firmwareSizeBytes;
    private int id;
    private String latestVersion;
    private String releaseNotes;
    private int size;
    private boolean updateAvailable;

    @Override
    public int getDeviceId() {
        return this.doorsensorId;
    }

    @Override
    public int getDeviceType() {
        // Returns the same value as DeviceOperationEvent.UNKNOWN_DEVICE_TYPE, because this
        // response has no device type.
        return -1;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        this.id = json.getInt("id");
        this.doorsensorId = json.getInt("doorsensorId");
        this.updateAvailable = json.getBoolean("updateAvailable");
        this.latestVersion = json.getString("latestVersion");
        // When no update is available, checksum and changelog stay null and size and
        // firmwareSizeBytes stay 0, so callers should check isUpdateAvailable first. When an
        // update is available, each of these four keys is required and a missing one throws
        // JSONException.
        if (this.updateAvailable) {
            // The checksum is decoded from Base64 with flag 0, Base64.DEFAULT.
            this.checksum = Base64.decode(json.getString("checksum"), 0);
            this.size = json.getInt("size");
            this.changelog = json.getString("changelog");
            // firmwareSizeBytes comes from the "bytes" key and is read separately from "size".
            this.firmwareSizeBytes = json.getInt("bytes");
        }
        // A missing beta flag reads as false, and missing release notes become the empty string.
        this.beta = json.optBoolean("beta", false);
        this.releaseNotes = json.optString("releaseNotes", "");
    }

    public String getChangelog() {
        return this.changelog;
    }

    public byte[] getChecksum() {
        return this.checksum;
    }

    public int getFirmwareSizeBytes() {
        return this.firmwareSizeBytes;
    }

    public int getId() {
        return this.id;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public String getReleaseNotes() {
        return this.releaseNotes;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isBeta() {
        return this.beta;
    }

    public boolean isUpdateAvailable() {
        return this.updateAvailable;
    }
}
