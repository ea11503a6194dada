/*
 * Asks for a keypad firmware version one packet at a time. packetNum starts at 1, and a caller
 * changes it with setPacketNum before a further request. addFields writes the keypad id, version
 * and packet number, and adds deviceType and type only as a pair. The parcel stores the two
 * nullable boxed fields with writeValue so that a null value survives the round trip.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareDownloadRequest extends SocketMessage {

    private int keypadId;
    private String requestedVersion;
    private int packetNum;
    /**
     * Nullable. If either this or productVariantDifferentiator is null, addFields sends neither of
     * them.
     */
    private Integer deviceType;
    private Byte productVariantDifferentiator;

    public KeypadFirmwareDownloadRequest(int keypadId, String requestedVersion, Integer deviceType, final Byte productVariantDifferentiator) {
        this.keypadId = keypadId;
        this.requestedVersion = requestedVersion;
        // Every new request starts at packet 1.
        this.packetNum = 1;
        this.deviceType = deviceType;
        this.productVariantDifferentiator = productVariantDifferentiator;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("keypadId", keypadId);
        json.put("version", requestedVersion);
        json.put("packetNum", packetNum);
        // Both values must be present. For example, deviceType 4 with a null differentiator sends
        // only keypadId, version and packetNum.
        if(deviceType != null && productVariantDifferentiator != null) {
            json.put("deviceType", deviceType);
            json.put("type", productVariantDifferentiator);
        }
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }


    // for Parcelable interface

    public KeypadFirmwareDownloadRequest(Parcel in) {
        keypadId = in.readInt();
        requestedVersion = in.readString();
        packetNum = in.readInt();
        // readValue restores the boxed value or the null that writeValue recorded. These two reads
        // pair with the last two writes in writeToParcel, in the same order.
        deviceType = (Integer)in.readValue(Integer.class.getClassLoader());
        productVariantDifferentiator = (Byte)in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<KeypadFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<KeypadFirmwareDownloadRequest>() {
        public KeypadFirmwareDownloadRequest createFromParcel(Parcel parcel) {
            return new KeypadFirmwareDownloadRequest(parcel);
        }

        public KeypadFirmwareDownloadRequest[] newArray(int size) {
            return new KeypadFirmwareDownloadRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keypadId);
        dest.writeString(requestedVersion);
        dest.writeInt(packetNum);
        dest.writeValue(deviceType);
        dest.writeValue(productVariantDifferentiator);
    }
}
