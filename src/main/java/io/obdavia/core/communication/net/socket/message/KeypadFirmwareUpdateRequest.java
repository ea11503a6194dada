/*
 * Sends a keypad id and its current firmware version, and adds the optional deviceType and type
 * only when both are present. In the parcel, the short array is stored as a length followed by one
 * int per element. The two nullable boxed fields go through writeValue and readValue. The Parcel
 * constructor must read in the same order that writeToParcel writes.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.VersionFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a keypad's current firmware version, with the version encoded by VersionFormatter.
 */
public class KeypadFirmwareUpdateRequest extends SocketMessage {

    private int keypadId;
    /**
     * Kept as the raw short array. Only addFields passes it through VersionFormatter for the JSON.
     */
    private short[] currentVersion;
    private Integer deviceType;
    private Byte productVariantDifferentiator;


    public KeypadFirmwareUpdateRequest(int keypadId, short[] currentVersion, Integer deviceType, final Byte productVariantDifferentiator) {
        this.keypadId = keypadId;
        this.currentVersion = currentVersion;
        this.deviceType = deviceType;
        this.productVariantDifferentiator = productVariantDifferentiator;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("keypadId", keypadId);
        json.put("currentVersion", VersionFormatter.format(currentVersion));
        // Both values are needed. When only one of them is known, neither is sent.
        if(deviceType != null && productVariantDifferentiator != null) {
            json.put("deviceType", deviceType);
            json.put("type", productVariantDifferentiator);
        }
    }

    // for Parcelable interface

    public KeypadFirmwareUpdateRequest(Parcel in) {
        keypadId = in.readInt();
        // The length prefix sizes the array before its elements are read. For example, a written
        // length of 3 reads three ints. Each int is narrowed back to short, which restores the
        // value because it was widened from a short when written.
        int length = in.readInt();
        currentVersion = new short[length];
        for (int i=0; i<length; ++i) {
            currentVersion[i] = (short)in.readInt();
        }
        deviceType = (Integer)in.readValue(Integer.class.getClassLoader());
        productVariantDifferentiator = (Byte)in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<KeypadFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<KeypadFirmwareUpdateRequest>() {
        public KeypadFirmwareUpdateRequest createFromParcel(Parcel parcel) {
            return new KeypadFirmwareUpdateRequest(parcel);
        }

        public KeypadFirmwareUpdateRequest[] newArray(int size) {
            return new KeypadFirmwareUpdateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keypadId);
        // Writes the length first so the reader knows how many ints follow. currentVersion must be
        // non-null here because its length is read.
        dest.writeInt(currentVersion.length);
        for (short aCurrentVersion : currentVersion) {
            dest.writeInt(aCurrentVersion);
        }
        dest.writeValue(deviceType);
        dest.writeValue(productVariantDifferentiator);
    }
}
