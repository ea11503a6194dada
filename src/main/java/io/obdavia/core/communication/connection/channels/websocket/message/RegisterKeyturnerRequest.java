/*
 * Builds a registration message carrying a device type, a nukiId and a UUID. The UUID travels as
 * its string form in JSON and as a Java-serialized object in the parcel.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerRequest extends SocketMessage {
    private int deviceType;
    private int nukiId;
    private UUID uuid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("deviceType", deviceType);
        object.put("nukiId", nukiId);
        // uuid must be non-null here. toString gives the standard 36-character hyphenated form of
        // 8-4-4-4-12 hex digits.
        object.put("uuid", uuid.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType);
        dest.writeInt(nukiId);
        // writeSerializable and readSerializable must stay paired as the last field, because the
        // cast back to UUID relies on that order.
        dest.writeSerializable(uuid);
    }

    public static final Parcelable.Creator<RegisterKeyturnerRequest> CREATOR = new Parcelable.Creator<RegisterKeyturnerRequest>() {
        @Override
        public RegisterKeyturnerRequest createFromParcel(Parcel in) {
            return new RegisterKeyturnerRequest(in);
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

    private RegisterKeyturnerRequest(Parcel in) {
        deviceType = in.readInt();
        nukiId = in.readInt();
        uuid = (UUID) in.readSerializable();
    }
}
