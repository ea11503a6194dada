/*
 * Reports a keyturner's current firmware version together with a type and a device type. addFields
 * formats the version through VersionFormatter and always writes all four keys. In the parcel, the
 * short array goes through ParcelArrayHelper between the nukiId and type ints. The Parcel
 * constructor must therefore keep the read order nukiId, array, type, deviceType.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.VersionFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareUpdateRequest extends SocketMessage {

    private int nukiId;
    /**
     * The constructor keeps the caller's array reference, so later changes the caller makes to
     * that array show up in the JSON and the parcel.
     */
    private short[] currentVersion;
    private int type;
    private int deviceType;


    public KeyturnerFirmwareUpdateRequest(int nukiId, short[] currentVersion, int type, final int deviceType) {
        this.nukiId = nukiId;
        this.currentVersion = currentVersion;
        this.type = type;
        this.deviceType = deviceType;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("nukiId", nukiId);
        json.put("currentVersion", VersionFormatter.format(currentVersion));
        json.put("type", type);
        json.put("deviceType", deviceType);
    }

    // for Parcelable interface

    public KeyturnerFirmwareUpdateRequest(Parcel in) {
        nukiId = in.readInt();
        // The short array uses ParcelArrayHelper on both sides, so its layout is defined in
        // that one place.
        currentVersion = ParcelArrayHelper.readShortArray(in);
        type = in.readInt();
        deviceType = in.readInt();
    }

    public static final Parcelable.Creator<KeyturnerFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<KeyturnerFirmwareUpdateRequest>() {
        public KeyturnerFirmwareUpdateRequest createFromParcel(Parcel parcel) {
            return new KeyturnerFirmwareUpdateRequest(parcel);
        }

        public KeyturnerFirmwareUpdateRequest[] newArray(int size) {
            return new KeyturnerFirmwareUpdateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        // This call must stay between the nukiId and type writes to match the reads in the Parcel
        // constructor.
        ParcelArrayHelper.writeShortArray(dest, currentVersion);
        dest.writeInt(type);
        dest.writeInt(deviceType);
    }
}
