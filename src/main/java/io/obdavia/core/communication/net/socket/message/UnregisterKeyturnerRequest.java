/*
 * Asks to unregister a keyturner identified by id and device type, sending both ints as JSON and
 * writing them to a Parcel in the same order the Parcel constructor reads them.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterKeyturnerRequest extends SocketMessage {
    private int nukiId;
    private int deviceType;

    public UnregisterKeyturnerRequest(int nukiId, int deviceType) {
        this.nukiId = nukiId;
        this.deviceType = deviceType;
    }

    @Override
    public void addFields(JSONObject target) throws JSONException {
        target.put("nukiId", nukiId);
        target.put("deviceType", deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads nukiId first, then deviceType, so swapping
        // either side would exchange the two values without any error.
        dest.writeInt(nukiId);
        dest.writeInt(deviceType);
    }

    public static final Parcelable.Creator<UnregisterKeyturnerRequest> CREATOR =
            new Parcelable.Creator<UnregisterKeyturnerRequest>() {
                @Override
                public UnregisterKeyturnerRequest createFromParcel(Parcel parcel) {
                    // The null marker only selects the two-argument constructor, which ignores it
                    // and delegates to the Parcel constructor.
                    return new UnregisterKeyturnerRequest(parcel, null);
                }

                @Override
                public UnregisterKeyturnerRequest[] newArray(int size) {
                    return new UnregisterKeyturnerRequest[size];
                }
            };

    public UnregisterKeyturnerRequest(Parcel parcel) {
        // Both ints are read in the order writeToParcel wrote them.
        this.nukiId = parcel.readInt();
        this.deviceType = parcel.readInt();
    }

    public UnregisterKeyturnerRequest(Parcel parcel, DefaultConstructorMarker marker) {
        this(parcel);
    }
}
