/*
 * Asks for a keyturner firmware version in numbered packets. Every field is a plain int or a
 * string, and addFields always writes all of them. packetNum starts at 1 and is the only field a
 * caller can change after construction, through setPacketNum. The parcel stores the five fields in
 * a fixed order, and the Parcel constructor reads them back in that same order.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareDownloadRequest extends SocketMessage {

    private int nukiId;
    private String requestedVersion;
    private int packetNum;
    /**
     * Sent under the JSON key type.
     */
    private int firmwareType;
    private int deviceType;

    public KeyturnerFirmwareDownloadRequest(int nukiId, String requestedVersion, int firmwareType, final int deviceType) {
        this.nukiId = nukiId;
        this.requestedVersion = requestedVersion;
        // Each new request starts from packet 1.
        this.packetNum = 1;
        this.firmwareType = firmwareType;
        this.deviceType = deviceType;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("nukiId", nukiId);
        json.put("version", requestedVersion);
        json.put("packetNum", packetNum);
        json.put("type", firmwareType);
        json.put("deviceType", deviceType);
    }

    public int getPacketNum() {
        return packetNum;
    }

    /**
     * Lets the same object be reused for further packets. For example, setting 2 makes the next
     * addFields send packetNum 2, with every other field unchanged.
     */
    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }


    // for Parcelable interface

    public KeyturnerFirmwareDownloadRequest(Parcel in) {
        // The order of reads must match the order of writes in writeToParcel field for field.
        nukiId = in.readInt();
        requestedVersion = in.readString();
        packetNum = in.readInt();
        firmwareType = in.readInt();
        deviceType = in.readInt();
    }

    public static final Parcelable.Creator<KeyturnerFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<KeyturnerFirmwareDownloadRequest>() {
        public KeyturnerFirmwareDownloadRequest createFromParcel(Parcel parcel) {
            return new KeyturnerFirmwareDownloadRequest(parcel);
        }

        public KeyturnerFirmwareDownloadRequest[] newArray(int size) {
            return new KeyturnerFirmwareDownloadRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        dest.writeString(requestedVersion);
        dest.writeInt(packetNum);
        dest.writeInt(firmwareType);
        dest.writeInt(deviceType);
    }
}
