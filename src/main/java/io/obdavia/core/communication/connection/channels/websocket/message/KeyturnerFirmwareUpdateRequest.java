/*
 * Builds a websocket message that sends a device's id, current version, type and device type, all
 * written unconditionally into the JSON body. ByteEncoder.encodeShorts turns the version shorts
 * into a JSON value. When parcelling, the array is handled by ParcelArrayHelper, and its write and
 * read calls must stay paired at the same position.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ByteEncoder;
import io.obdavia.ParcelArrayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerFirmwareUpdateRequest extends SocketMessage {
    private int nukiId;
    private short[] currentVersion;
    private int type;
    private int deviceType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("nukiId", nukiId);
        object.put("currentVersion", ByteEncoder.encodeShorts(currentVersion));
        object.put("type", type);
        object.put("deviceType", deviceType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        // writeShortArray here and readShortArray in the Parcel constructor must both sit between
        // nukiId and type. Otherwise every later field is read from the wrong place.
        ParcelArrayHelper.writeShortArray(dest, currentVersion);
        dest.writeInt(type);
        dest.writeInt(deviceType);
    }

    public static final Parcelable.Creator<KeyturnerFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<KeyturnerFirmwareUpdateRequest>() {
        @Override
        public KeyturnerFirmwareUpdateRequest createFromParcel(Parcel in) {
            return new KeyturnerFirmwareUpdateRequest(in);
        }

        @Override
        public KeyturnerFirmwareUpdateRequest[] newArray(int size) {
            return new KeyturnerFirmwareUpdateRequest[size];
        }
    };

    public KeyturnerFirmwareUpdateRequest(int nukiId, short[] currentVersion, int type,
        int deviceType) {
        this.nukiId = nukiId;
        this.currentVersion = currentVersion;
        this.type = type;
        this.deviceType = deviceType;
    }

    private KeyturnerFirmwareUpdateRequest(Parcel in) {
        nukiId = in.readInt();
        currentVersion = ParcelArrayHelper.readShortArray(in);
        type = in.readInt();
        deviceType = in.readInt();
    }
}
