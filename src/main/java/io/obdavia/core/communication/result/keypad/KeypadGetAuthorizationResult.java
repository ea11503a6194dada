/*
 * Carries the answer to a keypad get-authorization request: a paired id, name, authorization id
 * and type, on top of the wrong-PIN and shared result state from KeypadPinResult. As a Parcelable,
 * writeToParcel lays out the four paired fields first and then the inherited state, and the Parcel
 * constructor reads them back in exactly that order.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadGetAuthorizationResult extends KeypadPinResult {
    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must track
     * writeToParcel.
     */
    public static final Parcelable.Creator<KeypadGetAuthorizationResult> CREATOR = new Parcelable.Creator<KeypadGetAuthorizationResult>() {
        @Override
        public KeypadGetAuthorizationResult createFromParcel(final Parcel source) {
            return new KeypadGetAuthorizationResult(source);
        }

        @Override
        public KeypadGetAuthorizationResult[] newArray(final int size) {
            return new KeypadGetAuthorizationResult[size];
        }
    };

    private int pairedNukiId;
    private String pairedNukiName;
    private int pairedAuthId;
    /**
     * Stays 0 for a result built with the no-argument constructor until setPairedType is called.
     */
    private byte pairedType = 0;

    public KeypadGetAuthorizationResult() {}

    public KeypadGetAuthorizationResult(final Parcel source) {
        pairedNukiId = source.readInt();
        pairedNukiName = source.readString();
        pairedAuthId = source.readInt();
        pairedType = source.readByte();
        // The inherited fields come after the four paired fields, matching writeToParcel; swapping
        // these steps would shift every value into the wrong field.
        readFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_GET_AUTHORIZATION_RESULT";
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeInt(pairedNukiId);
        dest.writeString(pairedNukiName);
        dest.writeInt(pairedAuthId);
        dest.writeByte(pairedType);
        writeResultToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPairedAuthId() {
        return pairedAuthId;
    }

    public void setPairedAuthId(int pairedAuthId) {
        this.pairedAuthId = pairedAuthId;
    }

    public int getPairedNukiId() {
        return pairedNukiId;
    }

    public void setPairedNukiId(int pairedNukiId) {
        this.pairedNukiId = pairedNukiId;
    }

    public String getPairedNukiName() {
        return pairedNukiName;
    }

    public void setPairedNukiName(String pairedNukiName) {
        this.pairedNukiName = pairedNukiName;
    }

    public byte getPairedType() {
        return pairedType;
    }

    public void setPairedType(byte pairedType) {
        this.pairedType = pairedType;
    }
}
