/*
 * Builds a message to redeem an activation code for one device. The JSON body holds nukiId, device
 * type and the code, plus a Base64 signature only when the signature has bytes. Parcelling writes
 * the signature length before the array, and the Parcel constructor uses that length to allocate
 * the array that readByteArray then fills.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivationCodeRequest extends SocketMessage {
    private int nukiId;
    private int deviceType;
    private String activationCode;
    private byte[] nukiSignature;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillJson(JSONObject object) throws JSONException {
        object.put("nukiId", nukiId);
        object.put("deviceType", deviceType);
        object.put("activationCode", activationCode);
        // An empty signature array leaves signatureValue out entirely. The array itself must be
        // non-null, because its length is read directly; an empty array stands for no signature.
        if (nukiSignature.length > 0) {
            object.put("signatureValue", Base64Util.encode(nukiSignature));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        dest.writeInt(deviceType);
        dest.writeString(activationCode);
        dest.writeInt(nukiSignature.length);
        dest.writeByteArray(nukiSignature);
    }

    public static final Parcelable.Creator<RedeemActivationCodeRequest> CREATOR = new Parcelable.Creator<RedeemActivationCodeRequest>() {
        @Override
        public RedeemActivationCodeRequest createFromParcel(Parcel in) {
            return new RedeemActivationCodeRequest(in);
        }

        @Override
        public RedeemActivationCodeRequest[] newArray(int size) {
            return new RedeemActivationCodeRequest[size];
        }
    };

    public RedeemActivationCodeRequest(int nukiId, int deviceType, String activationCode,
        byte[] nukiSignature) {
        this.nukiId = nukiId;
        this.deviceType = deviceType;
        this.activationCode = activationCode;
        this.nukiSignature = nukiSignature;
    }

    private RedeemActivationCodeRequest(Parcel in) {
        nukiId = in.readInt();
        deviceType = in.readInt();
        activationCode = in.readString();
        // readByteArray needs an array whose size equals the stored length, so the separate length
        // int written first is read here to build it. With length 3, a byte[3] is allocated and
        // then filled.
        int length = in.readInt();
        nukiSignature = new byte[length];
        in.readByteArray(nukiSignature);
    }
}
