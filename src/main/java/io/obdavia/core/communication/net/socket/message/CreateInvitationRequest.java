/*
 * Request carrying one invitation data string and a device type. They go into the JSON under
 * "data" and "deviceType" and are saved to a parcel in that order.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvitationRequest extends SocketMessage {
    public static final Parcelable.Creator<CreateInvitationRequest> CREATOR = new Parcelable.Creator<CreateInvitationRequest>() {
        @Override
        public CreateInvitationRequest createFromParcel(Parcel parcel) {
            return new CreateInvitationRequest(parcel);
        }

        @Override
        public CreateInvitationRequest[] newArray(int size) {
            return new CreateInvitationRequest[size];
        }
    };
    private String data;
    private int deviceType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        // With a null data, JSONObject.put removes the key instead of storing a null, so the
        // message goes out without "data".
        object.put("data", this.data);
        object.put("deviceType", this.deviceType);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel constructor reads data and then deviceType, so these two writes must keep
        // this order.
        parcel.writeString(this.data);
        parcel.writeInt(this.deviceType);
    }

    public CreateInvitationRequest(String data, int deviceType) {
        this.data = data;
        this.deviceType = deviceType;
    }

    public CreateInvitationRequest(Parcel parcel) {
        this.data = parcel.readString();
        this.deviceType = parcel.readInt();
    }
}
