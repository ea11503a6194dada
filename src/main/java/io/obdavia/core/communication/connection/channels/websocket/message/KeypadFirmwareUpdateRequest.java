/*
 * Builds a websocket message carrying a keypad id and its current version, and lets it cross
 * process boundaries as a Parcelable. fillJson writes the JSON body and encodes the version shorts
 * through ByteEncoder. writeToParcel and the private Parcel constructor must use the same field
 * order: id, version length, each version element, device type, then variant byte.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ByteEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareUpdateRequest extends SocketMessage {
    private int keypadId;
    private short[] currentVersion;
    private Integer deviceType;
    private Byte productVariantDifferentiator;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("keypadId", keypadId);
        object.put("currentVersion", ByteEncoder.encodeShorts(currentVersion));
        // Both optional fields go out together or not at all: if either deviceType or
        // productVariantDifferentiator is null, neither key is written.
        if (deviceType != null && productVariantDifferentiator != null) {
            object.put("deviceType", deviceType);
            object.put("type", productVariantDifferentiator);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keypadId);
        // The length prefix lets the reader size the array. Each short is widened to an int, so -2
        // goes out as int -2 and is cast back to short -2 on read. currentVersion must be non-null
        // here.
        dest.writeInt(currentVersion.length);
        for (short s : currentVersion) {
            dest.writeInt(s);
        }
        // writeValue records nulls, so a missing optional field comes back as null after the round
        // trip.
        dest.writeValue(deviceType);
        dest.writeValue(productVariantDifferentiator);
    }

    public static final Parcelable.Creator<KeypadFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<KeypadFirmwareUpdateRequest>() {
        @Override
        public KeypadFirmwareUpdateRequest createFromParcel(Parcel in) {
            return new KeypadFirmwareUpdateRequest(in);
        }

        @Override
        public KeypadFirmwareUpdateRequest[] newArray(int size) {
            return new KeypadFirmwareUpdateRequest[size];
        }
    };

    public KeypadFirmwareUpdateRequest(int keypadId, short[] currentVersion, Integer deviceType,
        Byte productVariantDifferentiator) {
        this.keypadId = keypadId;
        this.currentVersion = currentVersion;
        this.deviceType = deviceType;
        this.productVariantDifferentiator = productVariantDifferentiator;
    }

    private KeypadFirmwareUpdateRequest(Parcel in) {
        keypadId = in.readInt();
        int length = in.readInt();
        currentVersion = new short[length];
        for (int i = 0; i < length; i++) {
            currentVersion[i] = (short) in.readInt();
        }
        deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        productVariantDifferentiator = (Byte) in.readValue(Integer.class.getClassLoader());
    }
}
