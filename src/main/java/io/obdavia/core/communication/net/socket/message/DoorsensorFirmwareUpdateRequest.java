/*
 * Request carrying a door sensor id and its current firmware version as a short array. addFields
 * sends the version converted to a string. The parcel methods store the id, the array length and
 * each version part separately.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FirmwareVersions;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorsensorFirmwareUpdateRequest extends SocketMessage {
    public static final Parcelable.Creator<DoorsensorFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<DoorsensorFirmwareUpdateRequest>() {
        @Override
        public DoorsensorFirmwareUpdateRequest createFromParcel(Parcel parcel) {
            return new DoorsensorFirmwareUpdateRequest(parcel);
        }

        @Override
        public DoorsensorFirmwareUpdateRequest[] newArray(int size) {
            return new DoorsensorFirmwareUpdateRequest[size];
        }
    };
    private short[] currentVersion;
    private int doorsensorId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        object.put("doorsensorId", this.doorsensorId);
        // The short array goes through FirmwareVersions.toVersionString rather than being sent as raw
        // numbers.
        object.put("currentVersion", FirmwareVersions.toVersionString(this.currentVersion));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.doorsensorId);
        // A length prefix comes first, and each short is then widened to an int. For version
        // {1,2,3} the parcel holds id, 3, 1, 2, 3. A null version throws here on .length.
        parcel.writeInt(this.currentVersion.length);
        for (short s : this.currentVersion) {
            parcel.writeInt(s);
        }
    }

    public DoorsensorFirmwareUpdateRequest(int doorsensorId, short[] currentVersion) {
        this.doorsensorId = doorsensorId;
        this.currentVersion = currentVersion;
    }

    public DoorsensorFirmwareUpdateRequest(Parcel parcel) {
        this.doorsensorId = parcel.readInt();
        // The length read first sizes the array and bounds the loop, matching the prefix written
        // by writeToParcel.
        int length = parcel.readInt();
        this.currentVersion = new short[length];
        for (int i = 0; i < length; i++) {
            // The narrowing cast restores each short exactly, since every int was written from a
            // short.
            this.currentVersion[i] = (short) parcel.readInt();
        }
    }
}
