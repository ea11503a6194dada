/*
 * Builds a keyturner registration request from a device type, an id and a UUID, sending them as
 * JSON over the socket and flattening them into a Parcel. Both writeToParcel and the Parcel
 * constructor handle deviceType first, then nukiId, then the UUID, and the two must stay in step.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerRequest extends SocketMessage {
    private int deviceType;
    private int nukiId;
    private UUID uuid;

    @Override
    public void addFields(JSONObject target) throws JSONException {
        target.put("deviceType", deviceType);
        target.put("nukiId", nukiId);
        // The UUID goes out in its standard hyphenated string form; uuid must be set, since
        // toString is called on it.
        target.put("uuid", uuid.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType);
        dest.writeInt(nukiId);
        // UUID is Serializable, so it is written with Java serialization and cast back to UUID on
        // read.
        dest.writeSerializable(uuid);
    }

    public static final Parcelable.Creator<RegisterKeyturnerRequest> CREATOR =
            new Parcelable.Creator<RegisterKeyturnerRequest>() {
                @Override
                public RegisterKeyturnerRequest createFromParcel(Parcel parcel) {
                    return new RegisterKeyturnerRequest(parcel, null);
                }

                @Override
                public RegisterKeyturnerRequest[] newArray(int size) {
                    return new RegisterKeyturnerRequest[size];
                }
            };

    public RegisterKeyturnerRequest(int deviceType, int nukiId, UUID uuid) {
        this.deviceType = deviceType;
        this.nukiId = nukiId;
        this.uuid = uuid;
    }

    public RegisterKeyturnerRequest(Parcel parcel) {
        this.deviceType = parcel.readInt();
        this.nukiId = parcel.readInt();
        this.uuid = (UUID) parcel.readSerializable();
    }

    public RegisterKeyturnerRequest(Parcel parcel, EmptyMarker marker) {
        this(parcel);
    }
}
