/*
 * Builds a firmware download message whose JSON body names the device id, requested version,
 * packet number, firmware type and device type. The packet number starts at 1 and is the only
 * field that can change after construction; setPacketNum alters what the next fillJson or
 * writeToParcel emits. Parcel writing and reading follow the same five-field order.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareDownloadRequest extends SocketMessage {
    private int nukiId;
    private String requestedVersion;
    private int packetNum;
    private int firmwareType;
    private int deviceType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("nukiId", nukiId);
        // The JSON keys differ from the field names: requestedVersion goes out as version and
        // firmwareType as type.
        object.put("version", requestedVersion);
        object.put("packetNum", packetNum);
        object.put("type", firmwareType);
        object.put("deviceType", deviceType);
    }

    public int getPacketNum() {
        return packetNum;
    }

    /**
     * Later fillJson and writeToParcel calls use the new value, so setPacketNum(3) makes the JSON
     * show packetNum 3.
     */
    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        dest.writeString(requestedVersion);
        dest.writeInt(packetNum);
        dest.writeInt(firmwareType);
        dest.writeInt(deviceType);
    }

    public static final Parcelable.Creator<KeyturnerFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<KeyturnerFirmwareDownloadRequest>() {
        @Override
        public KeyturnerFirmwareDownloadRequest createFromParcel(Parcel in) {
            return new KeyturnerFirmwareDownloadRequest(in);
        }

        @Override
        public KeyturnerFirmwareDownloadRequest[] newArray(int size) {
            return new KeyturnerFirmwareDownloadRequest[size];
        }
    };

    public KeyturnerFirmwareDownloadRequest(int nukiId, String requestedVersion,
        int firmwareType, int deviceType) {
        this.nukiId = nukiId;
        this.requestedVersion = requestedVersion;
        // A newly built request always asks for packet 1, while a parcelled copy keeps whatever
        // value was current.
        this.packetNum = 1;
        this.firmwareType = firmwareType;
        this.deviceType = deviceType;
    }

    private KeyturnerFirmwareDownloadRequest(Parcel in) {
        nukiId = in.readInt();
        requestedVersion = in.readString();
        packetNum = in.readInt();
        firmwareType = in.readInt();
        deviceType = in.readInt();
    }
}
