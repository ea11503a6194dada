/*
 * Carries a shared key byte array and two flags, pairingNotAllowed and tooManyUsers, on top of the
 * base Result. They are parceled key first, then the two flags as bytes, then the base fields.
 * Setting pairingNotAllowed to true also raises the base class's error2 flag, so the two are
 * linked in one direction only.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class BridgeAuthorizationResult extends Result {

    public static final Parcelable.Creator<BridgeAuthorizationResult> CREATOR = new Parcelable.Creator<BridgeAuthorizationResult>() {
        @Override
        public BridgeAuthorizationResult createFromParcel(Parcel source) {
            return new BridgeAuthorizationResult(source);
        }

        @Override
        public BridgeAuthorizationResult[] newArray(int size) {
            return new BridgeAuthorizationResult[size];
        }
    };

    /**
     * Stored and returned as the same array reference. A null key round-trips as null, because
     * writeByteArray and createByteArray both carry null.
     */
    private byte[] sharedKey;
    private boolean pairingNotAllowed;
    private boolean tooManyUsers;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT";
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public void setPairingNotAllowed(boolean pairingNotAllowed) {
        this.pairingNotAllowed = pairingNotAllowed;
        // Only true propagates. Passing false leaves error2 as it was, so clearing this flag does
        // not clear the base error.
        if (pairingNotAllowed) {
            setError2(true);
        }
    }

    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    public void setTooManyUsers(boolean tooManyUsers) {
        this.tooManyUsers = tooManyUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeAuthorizationResult() {
    }

    public BridgeAuthorizationResult(Parcel in) {
        // The key is read first, then the two flag bytes, then the base fields, matching
        // writeToParcel step for step.
        this.sharedKey = in.createByteArray();
        this.pairingNotAllowed = in.readByte() != 0;
        this.tooManyUsers = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.sharedKey);
        dest.writeByte(this.pairingNotAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tooManyUsers ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
