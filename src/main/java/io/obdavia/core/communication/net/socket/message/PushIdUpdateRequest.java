/*
 * Reports a push id along with a fixed os code of 0. The id is optional, and when it is null the
 * JSON carries only os. The parcel holds just the id string, because the os code is a constant.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIdUpdateRequest extends SocketMessage {

    /**
     * Sent as os on every request. It is never parceled, because every instance shares this value.
     */
    private static final int OS_ANDROID = 0;

    private final String pushId;

    public PushIdUpdateRequest(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("os", OS_ANDROID);
        
        // A null id leaves the key out instead of sending a null value.
        if (pushId != null) {
            json.put("pushId", pushId);
        }
    }

    // for Parcelable interface

    public PushIdUpdateRequest(Parcel in) {
        // readString returns null when null was written, so an absent id survives the parcel round
        // trip.
        pushId = in.readString();
    }

    public static final Parcelable.Creator<PushIdUpdateRequest> CREATOR = new Parcelable.Creator<PushIdUpdateRequest>() {
        public PushIdUpdateRequest createFromParcel(Parcel parcel) {
            return new PushIdUpdateRequest(parcel);
        }

        public PushIdUpdateRequest[] newArray(int size) {
            return new PushIdUpdateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
    }
}
