/*
 * Carries a shared key byte array as the keypad authorization result, packed ahead of the base
 * Result fields in the parcel.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class KeypadAuthorizationResult extends Result {
    public static final Parcelable.Creator<KeypadAuthorizationResult> CREATOR = new Parcelable.Creator<KeypadAuthorizationResult>() {
        @Override
        public KeypadAuthorizationResult createFromParcel(Parcel parcel) {
            return new KeypadAuthorizationResult(parcel);
        }

        @Override
        public KeypadAuthorizationResult[] newArray(int i) {
            return new KeypadAuthorizationResult[i];
        }
    };
    /**
     * The getter and setter hand out and store this same array reference, so changes made by
     * either side show up in the result.
     */
    private byte[] sharedKey;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getSharedKey() {
        return this.sharedKey;
    }

    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeByteArray records the length itself, so no separate count is written, and a null
        // key comes back as null from createByteArray.
        out.writeByteArray(this.sharedKey);
        writeBaseToParcel(out, flags);
    }

    public KeypadAuthorizationResult() {}

    public KeypadAuthorizationResult(Parcel in) {
        this.sharedKey = in.createByteArray();
        readBaseFromParcel(in);
    }
}
