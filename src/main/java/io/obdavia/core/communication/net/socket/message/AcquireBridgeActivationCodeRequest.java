/*
 * Request carrying a device id, a device type and signature bytes. addFields puts them into the
 * outgoing JSON with the signature Base64-encoded. The parcel methods save and restore the same
 * three values in a fixed order.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AcquireBridgeActivationCodeRequest extends SocketMessage {
    public static final Parcelable.Creator<AcquireBridgeActivationCodeRequest> CREATOR = new Parcelable.Creator<AcquireBridgeActivationCodeRequest>() {
        @Override
        public AcquireBridgeActivationCodeRequest createFromParcel(Parcel parcel) {
            return new AcquireBridgeActivationCodeRequest(parcel);
        }

        @Override
        public AcquireBridgeActivationCodeRequest[] newArray(int size) {
            return new AcquireBridgeActivationCodeRequest[size];
        }
    };
    private int deviceType;
    private int nukiId;
    /**
     * Must be non-null when writing to a parcel, since writeToParcel reads its length.
     */
    private byte[] nukiSignature;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        object.put("nukiId", this.nukiId);
        object.put("deviceType", this.deviceType);
        object.put("signatureValue", Base64Util.encode(this.nukiSignature));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.nukiId);
        parcel.writeInt(this.deviceType);
        // The length goes first so the parcel constructor can size the array before calling
        // readByteArray. That call needs an array of exactly the stored length.
        parcel.writeInt(this.nukiSignature.length);
        parcel.writeByteArray(this.nukiSignature);
    }

    public AcquireBridgeActivationCodeRequest(int nukiId, int deviceType, byte[] nukiSignature) {
        this.nukiId = nukiId;
        this.deviceType = deviceType;
        this.nukiSignature = nukiSignature;
    }

    public AcquireBridgeActivationCodeRequest(Parcel parcel) {
        // Reads in the same order as writeToParcel: id, type, length, bytes.
        this.nukiId = parcel.readInt();
        this.deviceType = parcel.readInt();
        this.nukiSignature = new byte[parcel.readInt()];
        parcel.readByteArray(this.nukiSignature);
    }
}
