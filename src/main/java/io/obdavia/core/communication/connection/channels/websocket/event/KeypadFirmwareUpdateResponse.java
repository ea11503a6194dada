/*
 * Socket reply that states whether newer firmware exists for the device in keypadId and, if so,
 * gives the checksum, size, byte count and changelog. parseJson reads it in one pass. The id,
 * keypadId, flag and latestVersion are needed in every reply. The update details are read only
 * when an update is offered. DeviceOperationEvent exposes keypadId as the device id and
 * UNKNOWN_DEVICE_TYPE as the type.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareUpdateResponse extends SocketEvent implements DeviceOperationEvent {

    private int id;
    private int keypadId;
    private boolean updateAvailable;
    private String latestVersion;
    private byte[] checksum;
    private int size;
    private String changelog;
    private int firmwareSizeBytes;
    private boolean beta;
    private String releaseNotes;

    public KeypadFirmwareUpdateResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        id = json.getInt("id");
        keypadId = json.getInt("keypadId");
        updateAvailable = json.getBoolean("updateAvailable");
        latestVersion = json.getString("latestVersion");
        // If no update is offered, checksum and changelog remain null and both sizes remain 0. If
        // one is, all four keys are required and a missing one throws JSONException.
        if(updateAvailable){
            checksum = Base64.decode(json.getString("checksum"), android.util.Base64.DEFAULT);
            size = json.getInt("size");
            changelog = json.getString("changelog");
            firmwareSizeBytes = json.getInt("bytes");
        }
        // beta and releaseNotes are read outside the branch, so they fall back to false and an
        // empty string even when no update is offered.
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
        return keypadId;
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
