/*
 * Carries the outcome of adding an authorization to an opener: the new authorization id, the
 * shared key that came with it, a too-many-users flag and an auth entry. It crosses process
 * boundaries as a Parcelable, and receivers pick it out by its broadcast action. The private
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them, and both
 * handle the inherited base fields last.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.DeviceAuthEntry;

public class OpenerAddAuthorizationResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerAddAuthorizationResult> CREATOR = new Parcelable.Creator<OpenerAddAuthorizationResult>() {
        @Override
        public OpenerAddAuthorizationResult createFromParcel(Parcel in) {
            return new OpenerAddAuthorizationResult(in);
        }

        @Override
        public OpenerAddAuthorizationResult[] newArray(int size) {
            return new OpenerAddAuthorizationResult[size];
        }
    };
    
    /**
     * Goes through the parcel round trip after the too-many-users flag. It is read back with
     * DeviceAuthEntry's class loader, so the entry's concrete class can be resolved.
     */
    private DeviceAuthEntry authEntry;
    private int newAuthId;
    private byte[] newSharedKey;
    private boolean tooManyUsers;
    
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getNewAuthId() {
        return newAuthId;
    }

    public byte[] getNewSharedKey() {
        return newSharedKey;
    }
    
    public boolean isTooManyUsers() {
        return tooManyUsers;
    }
    
    public void setNewAuthId(int newAuthId) {
        this.newAuthId = newAuthId;
    }
    
    public void setNewSharedKey(byte[] newSharedKey) {
        this.newSharedKey = newSharedKey;
    }
    
    public void setTooManyUsers(boolean tooManyUsers) {
        this.tooManyUsers = tooManyUsers;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, key, flag, entry, then the base fields. The Parcel constructor
        // mirrors it; reordering either side shifts every later read.
        dest.writeInt(newAuthId);
        dest.writeByteArray(newSharedKey);
        // The boolean travels as one byte, 1 or 0. On reading, any non-zero byte counts as true.
        dest.writeByte((byte) (tooManyUsers ? 1 : 0));
        dest.writeParcelable(authEntry, flags);
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerAddAuthorizationResult() {}
    
    public OpenerAddAuthorizationResult(Parcel in) {
        newAuthId = in.readInt();
        // createByteArray rebuilds the array from the length that writeByteArray stored. A null
        // key written here comes back as null.
        newSharedKey = in.createByteArray();
        tooManyUsers = in.readByte() != 0;
        authEntry = in.readParcelable(DeviceAuthEntry.class.getClassLoader());
        readBaseFromParcel(in);
    }
}
