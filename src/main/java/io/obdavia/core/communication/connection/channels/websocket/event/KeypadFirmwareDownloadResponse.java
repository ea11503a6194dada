/*
 * Socket reply delivering one numbered firmware packet for the device in keypadId, tagged with its
 * version. parseJson takes every key as required, so a missing one throws JSONException, and it
 * base64-decodes the packet into bytes. getDeviceType reports UNKNOWN_DEVICE_TYPE because the
 * reply carries no type.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareDownloadResponse extends SocketEvent implements DeviceOperationEvent {

    private int id;
    private int keypadId;
    private String version;
    private int packetNum;
    private byte[] packet;

    public KeypadFirmwareDownloadResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        id = json.getInt("id");
        keypadId = json.getInt("keypadId");
        version = json.getString("version");
        packetNum = json.getInt("packetNum");
        // Decoding uses the DEFAULT flags. Bad base64 throws IllegalArgumentException, which a
        // caller that catches only JSONException will not handle.
        packet = Base64.decode(json.getString("packet"), android.util.Base64.DEFAULT);
    }

    public int getId() {
        return id;
    }

    @Override
    public int getDeviceId() {
        return keypadId;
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
