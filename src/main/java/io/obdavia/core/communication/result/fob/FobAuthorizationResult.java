/*
 * Parcels a fob authorization result holding a shared key byte array alongside the inherited
 * result state. It extends Result directly rather than FobSecureResult. The key is written before
 * the base state and read back first by the Parcel constructor. The CREATOR reaches that
 * constructor through the tag constructor, which ignores its tag.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;
import io.obdavia.FobAuthorizationResultTag;

public class FobAuthorizationResult extends Result {
    private byte[] sharedKey;

    public static final Parcelable.Creator<FobAuthorizationResult> CREATOR = new Parcelable.Creator<FobAuthorizationResult>() {
        @Override
        public FobAuthorizationResult createFromParcel(Parcel in) {
            return new FobAuthorizationResult(in, null);
        }

        @Override
        public FobAuthorizationResult[] newArray(int size) {
            return new FobAuthorizationResult[size];
        }
    };

    public FobAuthorizationResult(Parcel in, FobAuthorizationResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public void setSharedKey(byte[] value) {
        sharedKey = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray records the array length itself, or a null marker, so createByteArray in
        // the Parcel constructor rebuilds an array of the right size, or null when no key was set.
        dest.writeByteArray(sharedKey);
        writeBaseToParcel(dest, flags);
    }

    public FobAuthorizationResult() {
    }

    public FobAuthorizationResult(Parcel in) {
        sharedKey = in.createByteArray();
        readBaseFromParcel(in);
    }
}
