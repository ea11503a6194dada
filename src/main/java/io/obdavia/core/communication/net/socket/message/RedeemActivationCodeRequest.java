/*
 * Carries an activation-code redemption request as a socket message: it builds JSON fields for
 * sending and round-trips the same four values through an Android Parcel. The JSON and Parcel
 * paths are independent, but the Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: nukiId, deviceType, activationCode, then the signature length and
 * bytes.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivationCodeRequest extends SocketMessage {
    private int nukiId;
    private int deviceType;
    private String activationCode;
    private byte[] nukiSignature;

    @Override
    public void addFields(JSONObject target) throws JSONException {
        target.put("nukiId", nukiId);
        target.put("deviceType", deviceType);
        target.put("activationCode", activationCode);
        byte[] sig = nukiSignature;
        // An empty signature array leaves signatureValue out of the JSON entirely; a non-empty one
        // is sent Base64-encoded.
        if (sig.length > 0) {
            target.put("signatureValue", Base64Util.encode(sig));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nukiId);
        dest.writeInt(deviceType);
        dest.writeString(activationCode);
        byte[] sig = nukiSignature;
        // The length is written on its own so the Parcel constructor can size the array before
        // readByteArray fills it; for example, a 64-byte signature writes 64 and then the 64
        // bytes.
        dest.writeInt(sig.length);
        dest.writeByteArray(sig);
    }

    public static final Parcelable.Creator<RedeemActivationCodeRequest> CREATOR =
            new Parcelable.Creator<RedeemActivationCodeRequest>() {
                @Override
                public RedeemActivationCodeRequest createFromParcel(
                        Parcel parcel) {
                    // The cast to EmptyMarker selects the two-argument constructor, which ignores
                    // the marker and delegates to the single-argument Parcel constructor.
                    return new RedeemActivationCodeRequest(parcel,
                            (EmptyMarker) null);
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

    public RedeemActivationCodeRequest(Parcel parcel) {
        this.nukiId = parcel.readInt();
        this.deviceType = parcel.readInt();
        this.activationCode = parcel.readString();
        // Uses the length written by writeToParcel to allocate the array that readByteArray then
        // fills.
        this.nukiSignature = new byte[parcel.readInt()];
        parcel.readByteArray(nukiSignature);
    }

    public RedeemActivationCodeRequest(Parcel parcel,
                                       EmptyMarker marker) {
        this(parcel);
    }
}
