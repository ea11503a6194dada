/*
 * Socket reply that states whether newer firmware exists for the device in nukiId and, if so,
 * describes it with checksum, sizes and changelog. parseJson reads everything in one pass. id,
 * nukiId, deviceType, the flag and latestVersion are required in every reply. The remaining update
 * fields are read only when the flag is set. Unlike the fob and keypad variants, getDeviceType
 * returns the parsed deviceType.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareUpdateResponse extends SocketEvent implements DeviceOperationEvent {

    private int id;
    private int nukiId;
    private int deviceType;
    private boolean updateAvailable;
    private String latestVersion;
    private byte[] checksum;
    private int size;
    private String changelog;
    private int firmwareSizeBytes;
    private boolean beta;
    private String releaseNotes;

    public KeyturnerFirmwareUpdateResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        id = json.getInt("id");
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
        updateAvailable = json.getBoolean("updateAvailable");
        latestVersion = json.getString("latestVersion");
        // When false, checksum and changelog stay null and size and firmwareSizeBytes stay 0. When
        // true, each of the four keys must be present or JSONException is thrown.
        if(updateAvailable){
            checksum = Base64.decode(json.getString("checksum"), android.util.Base64.DEFAULT);
            size = json.getInt("size");
            changelog = json.getString("changelog");
            firmwareSizeBytes = json.getInt("bytes");
        }
        // These two sit outside the branch, so they default to false and an empty string whether
        // or not an update is offered.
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
        return nukiId;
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
        return deviceType;
    }
}
