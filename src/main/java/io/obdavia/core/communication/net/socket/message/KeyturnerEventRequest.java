/*
 * Carries a single nuki id, which addFields sends as nukiId and the parcel stores as one int.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerEventRequest extends SocketMessage {

    private int nukiId;

    public KeyturnerEventRequest(int nukiId) {
        this.nukiId = nukiId;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("nukiId", nukiId);
    }

    // for Parcelable interface

    public KeyturnerEventRequest(Parcel in) {
        // The parcel holds only this int, matching the single write in writeToParcel.
        nukiId = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<KeyturnerEventRequest> CREATOR = new Parcelable.Creator<KeyturnerEventRequest>() {
        public KeyturnerEventRequest createFromParcel(Parcel parcel) {
            return new KeyturnerEventRequest(parcel);
        }

        public KeyturnerEventRequest[] newArray(int size) {
            return new KeyturnerEventRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
    }
}
