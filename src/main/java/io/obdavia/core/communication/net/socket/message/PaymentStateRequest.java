/*
 * Sends a nuki id, a device type and signature bytes, with the signature Base64-encoded under
 * signatureValue. In the parcel, the signature is preceded by an extra length int. The Parcel
 * constructor uses that int to allocate the array before reading the array into it.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStateRequest extends SocketMessage {

    private int nukiId;
    private int deviceType;
    private byte[] nukiSignature;

    public PaymentStateRequest(int nukiId, int deviceType, byte[] nukiSignature) {
        this.nukiId = nukiId;
        this.deviceType = deviceType;
        this.nukiSignature = nukiSignature;
    }

    @Override
    public void addFields(JSONObject json) throws JSONException {
        json.put("nukiId", nukiId);
        json.put("deviceType", deviceType);
        // nukiSignature is expected to be non-null here and in writeToParcel, which also reads its
        // length.
        json.put("signatureValue", Base64Util.encode(nukiSignature));
    }

    // for Parcelable interface

    public PaymentStateRequest(Parcel in) {
        nukiId = in.readInt();
        deviceType = in.readInt();
        // This is the extra length that writeToParcel writes. readByteArray then reads the array's
        // own stored length, which must equal the allocated size. For example, a 64-byte signature
        // is stored as 64, then the array with its own length of 64.
        int length = in.readInt();
        nukiSignature = new byte[length];
        in.readByteArray(nukiSignature);
    }

    public static final Parcelable.Creator<PaymentStateRequest> CREATOR = new Parcelable.Creator<PaymentStateRequest>() {
        public PaymentStateRequest createFromParcel(Parcel parcel) {
            return new PaymentStateRequest(parcel);
        }

        public PaymentStateRequest[] newArray(int size) {
            return new PaymentStateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        dest.writeInt(deviceType);
        // The length goes ahead of writeByteArray because the reader needs it to allocate the
        // destination array.
        dest.writeInt(nukiSignature.length);
        dest.writeByteArray(nukiSignature);
    }
}
