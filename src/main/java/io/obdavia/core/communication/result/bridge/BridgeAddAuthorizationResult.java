/*
 * Adds one flag, errorTooManyUsers, to the base Result and carries it through an Android Parcel.
 * writeToParcel stores the flag as a single byte before the base fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeAddAuthorizationResult extends Result {

    /**
     * The Parcelable machinery calls this CREATOR to rebuild instances, which sends every unparcel
     * through the Parcel constructor below.
     */
    public static final Parcelable.Creator<BridgeAddAuthorizationResult> CREATOR = new Parcelable.Creator<BridgeAddAuthorizationResult>() {
        @Override
        public BridgeAddAuthorizationResult createFromParcel(Parcel source) {
            return new BridgeAddAuthorizationResult(source);
        }

        @Override
        public BridgeAddAuthorizationResult[] newArray(int size) {
            return new BridgeAddAuthorizationResult[size];
        }
    };

    /**
     * Stays false until setErrorTooManyUsers is called; nothing in this class derives it.
     */
    private boolean errorTooManyUsers;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT";
    }

    public boolean getErrorTooManyUsers() {
        return errorTooManyUsers;
    }

    public void setErrorTooManyUsers(boolean errorTooManyUsers) {
        this.errorTooManyUsers = errorTooManyUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeAddAuthorizationResult() {
    }

    public BridgeAddAuthorizationResult(Parcel in) {
        // Any nonzero byte reads as true. This read must come before readBaseFromParcel to mirror
        // the order in writeToParcel.
        this.errorTooManyUsers = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.errorTooManyUsers ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
