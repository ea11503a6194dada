/*
 * Carries a byte-array signature with the fields inherited from DoorPinResult, so the result can
 * cross a Parcel and be sent under its own broadcast action. writeToParcel and the Parcel
 * constructor must agree on order: base fields first, then the array. CREATOR rebuilds instances
 * through that constructor.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorRequestNukiSignatureResult extends DoorPinResult {
    /**
     * Null until setNukiSignature or the Parcel constructor fills it; writeByteArray and
     * createByteArray carry a null array through as null.
     */
    private byte[] nukiSignature;

    public DoorRequestNukiSignatureResult() {
    }

    public DoorRequestNukiSignatureResult(Parcel in) {
        // nukiSignature is read after the base fields, matching writeToParcel.
        this.readBaseFromParcel(in);
        this.nukiSignature = in.createByteArray();
    }

    public byte[] getNukiSignature() {
        // Returns the stored array itself, so a caller that changes its bytes changes this
        // result's signature too.
        return this.nukiSignature;
    }

    public void setNukiSignature(byte[] nukiSignature) {
        this.nukiSignature = nukiSignature;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_NUKI_SIGNATURE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, followed by the signature.
        this.writeBaseToParcel(dest, flags);
        dest.writeByteArray(this.nukiSignature);
    }

    public static final Parcelable.Creator<DoorRequestNukiSignatureResult> CREATOR = new Parcelable.Creator<DoorRequestNukiSignatureResult>() {
        @Override
        public DoorRequestNukiSignatureResult createFromParcel(Parcel source) {
            return new DoorRequestNukiSignatureResult(source);
        }

        @Override
        public DoorRequestNukiSignatureResult[] newArray(int size) {
            return new DoorRequestNukiSignatureResult[size];
        }
    };
}
