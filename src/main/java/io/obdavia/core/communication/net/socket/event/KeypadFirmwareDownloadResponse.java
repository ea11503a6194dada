/*
 * Socket response carrying one Base64-encoded firmware packet for a keypad, with its packet number
 * and version, read after the base event fields. getDeviceType returns -1, the unknown type.
 */
package io.obdavia.core.communication.net.socket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareDownloadResponse extends SocketEvent implements DeviceOperationEvent {
    private int id;
    private int keypadId;
    private byte[] packet;
    private int packetNum;
    private String version;

    @Override
    public int getDeviceId() {
        return this.keypadId;
    }

    @Override
    public int getDeviceType() {
        return -1;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Every key is required, and a missing one throws JSONException before the remaining
        // fields are set.
        this.id = json.getInt("id");
        this.keypadId = json.getInt("keypadId");
        this.version = json.getString("version");
        this.packetNum = json.getInt("packetNum");
        // The packet is decoded with Base64.DEFAULT (flag 0).
        this.packet = Base64.decode(json.getString("packet"), 0);
    }

    public int getId() {
        return this.id;
    }

    public byte[] getPacket() {
        return this.packet;
    }

    public int getPacketNum() {
        return this.packetNum;
    }

    public String getVersion() {
        return this.version;
    }
}
