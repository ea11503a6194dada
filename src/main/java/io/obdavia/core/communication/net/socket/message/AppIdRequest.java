/*
 * Request that sends a fixed os value of 0 and an optional push id, and carries the push id
 * through a parcel.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdRequest extends SocketMessage {
    private static final int OS_ANDROID = 0;
    public static final Parcelable.Creator<AppIdRequest> CREATOR = new Parcelable.Creator<AppIdRequest>() {
        @Override
        public AppIdRequest createFromParcel(Parcel parcel) {
            return new AppIdRequest(parcel);
        }

        @Override
        public AppIdRequest[] newArray(int size) {
            return new AppIdRequest[size];
        }
    };
    private final String pushId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        // The os value is the same for every request.
        object.put("os", 0);
        // A null pushId leaves the key out of the JSON entirely rather than sending a null.
        if (this.pushId != null) {
            object.put("pushId", this.pushId);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString and readString keep a null pushId null across the parcel.
        parcel.writeString(this.pushId);
    }

    public AppIdRequest(String pushId) {
        this.pushId = pushId;
    }

    public AppIdRequest(Parcel parcel) {
        this.pushId = parcel.readString();
    }
}
