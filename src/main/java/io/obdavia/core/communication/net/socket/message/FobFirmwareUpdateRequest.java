/*
 * Request carrying a fob id and its current firmware version as a short array. The JSON gets the
 * version as a string built by FirmwareVersions.toVersionString. The parcel stores the shorts one
 * by one.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FirmwareVersions;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareUpdateRequest extends SocketMessage {
    public static final Parcelable.Creator<FobFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<FobFirmwareUpdateRequest>() {
        @Override
        public FobFirmwareUpdateRequest createFromParcel(Parcel parcel) {
            return new FobFirmwareUpdateRequest(parcel);
        }

        @Override
        public FobFirmwareUpdateRequest[] newArray(int size) {
            return new FobFirmwareUpdateRequest[size];
        }
    };
    private short[] currentVersion;
    private int fobId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        object.put("fobId", this.fobId);
        object.put("currentVersion", FirmwareVersions.toVersionString(this.currentVersion));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.fobId);
        // A length prefix precedes the shorts, each widened to an int; for example, {2,0,1} writes
        // 3, 2, 0, 1 after the id. currentVersion must be non-null here.
        parcel.writeInt(this.currentVersion.length);
        for (short s : this.currentVersion) {
            parcel.writeInt(s);
        }
    }

    public FobFirmwareUpdateRequest(int fobId, short[] currentVersion) {
        this.fobId = fobId;
        this.currentVersion = currentVersion;
    }

    public FobFirmwareUpdateRequest(Parcel parcel) {
        this.fobId = parcel.readInt();
        int length = parcel.readInt();
        this.currentVersion = new short[length];
        for (int i = 0; i < length; i++) {
            // Reads back in write order and narrows each int to the short it came from.
            this.currentVersion[i] = (short) parcel.readInt();
        }
    }
}
