/*
 * Reports the outcome of adding an authorization to a door, on top of the DoorPinResult fields. It
 * holds the new id and shared key, a flag for hitting the user limit, and an authorization entry.
 * Writing and reading follow one fixed order (id, key bytes, flag byte, entry, then base fields),
 * and both sides must keep it.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.DeviceAuthEntry;

public class DoorAddAuthorizationResult extends DoorPinResult {
    public static final Parcelable.Creator<DoorAddAuthorizationResult> CREATOR = new Parcelable.Creator<DoorAddAuthorizationResult>() {
        @Override
        public DoorAddAuthorizationResult createFromParcel(Parcel source) {
            return new DoorAddAuthorizationResult(source);
        }

        @Override
        public DoorAddAuthorizationResult[] newArray(int size) {
            return new DoorAddAuthorizationResult[size];
        }
    };
    private DeviceAuthEntry authEntry;
    private int newAuthId;
    /**
     * When a null array was written, createByteArray returns null on reading, so an unset key
     * comes back as null.
     */
    private byte[] newSharedKey;
    private boolean tooManyUsers;

    public DoorAddAuthorizationResult() {
    }

    public DoorAddAuthorizationResult(Parcel in) {
        this.newAuthId = in.readInt();
        this.newSharedKey = in.createByteArray();
        this.tooManyUsers = (in.readByte() != 0);
        this.authEntry = ((DeviceAuthEntry) in.readParcelable(DeviceAuthEntry.class.getClassLoader()));
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNewAuthId() {
        return this.newAuthId;
    }

    public byte[] getNewSharedKey() {
        return this.newSharedKey;
    }

    public boolean isTooManyUsers() {
        return this.tooManyUsers;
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
        dest.writeInt(this.newAuthId);
        dest.writeByteArray(this.newSharedKey);
        // The flag is written as a single byte, 1 for true and 0 for false, and the constructor
        // turns it back into a boolean by testing for nonzero.
        byte flag;
        if (this.tooManyUsers) {
            flag = 1;
        } else {
            flag = 0;
        }
        dest.writeByte(flag);
        // writeParcelable records the entry's class name so readParcelable can rebuild the
        // concrete type, and a null entry reads back as null.
        dest.writeParcelable(this.authEntry, flags);
        writeBaseToParcel(dest, flags);
    }
}
