/*
 * Carries the outcome of adding an authorization to a device: the assigned id, the shared key
 * bytes, a flag for too many users and an auth entry, on top of the PinResult base state. It is an
 * Android Parcelable, so CREATOR rebuilds it through the Parcel constructor. That constructor must
 * read the fields in the same order writeToParcel writes them, with the subclass fields first and
 * the base state last through readBaseFromParcel and writeBaseToParcel.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.PinResult;

public class AddAuthorizationResult extends PinResult {

    public static final Creator<AddAuthorizationResult> CREATOR = new Creator<AddAuthorizationResult>() {

        @Override
        public AddAuthorizationResult createFromParcel(final Parcel src) {
            return new AddAuthorizationResult(src);
        }

        @Override
        public AddAuthorizationResult[] newArray(final int size) {
            return new AddAuthorizationResult[size];
        }
    };

    private int newAuthId;

    private byte[] newSharedKey;

    private boolean tooManyUsers;

    private DeviceAuthEntry authEntry;

    public AddAuthorizationResult() {
        super();
    }

    public AddAuthorizationResult(final Parcel src) {
        super();

        newAuthId = src.readInt();
        // createByteArray reads the length prefix that writeByteArray stores and sizes the array
        // itself, so no separate length field is written.
        newSharedKey = src.createByteArray();
        tooManyUsers = (src.readByte() != 0);
        authEntry = src.readParcelable(DeviceAuthEntry.class.getClassLoader());

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT";
    }

    public int getNewAuthId() {
        return newAuthId;
    }

    public byte[] getNewSharedKey() {
        return newSharedKey;
    }

    public boolean getTooManyUsers() {
        return tooManyUsers;
    }

    public void setNewAuthId(final int newAuthId) {
        this.newAuthId = newAuthId;
    }

    public void setNewSharedKey(final byte[] newSharedKey) {
        this.newSharedKey = newSharedKey;
    }

    public void setTooManyUsers(final boolean tooManyUsers) {
        this.tooManyUsers = tooManyUsers;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(newAuthId);
        dest.writeByteArray(newSharedKey);
        // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (tooManyUsers ? 1 : 0));
        dest.writeParcelable(authEntry, flags);

        writeBaseToParcel(dest, flags);
    }
}
