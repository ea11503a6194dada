/*
 * Socket reply delivering one numbered firmware packet for the device in nukiId, with its version
 * and device type. parseJson requires every key and base64-decodes the packet into raw bytes. A
 * missing key throws JSONException, and malformed packet text throws IllegalArgumentException.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareDownloadResponse extends SocketEvent implements DeviceOperationEvent {

    private int id;
    private int nukiId;
    private int deviceType;
    private String version;
    private int packetNum;
    private byte[] packet;

    public KeyturnerFirmwareDownloadResponse() {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        id = json.getInt("id");
        nukiId = json.getInt("nukiId");
        // Unlike the fob and keypad packet replies, the type comes from the reply, so
        // getDeviceType returns it instead of UNKNOWN_DEVICE_TYPE.
        deviceType = json.getInt("deviceType");
        version = json.getString("version");
        packetNum = json.getInt("packetNum");
        packet = Base64.decode(json.getString("packet"), android.util.Base64.DEFAULT);
    }

    public int getId() {
        return id;
    }

    @Override
    public int getDeviceId() {
        return nukiId;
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
        return deviceType;
    }
}
