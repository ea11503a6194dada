/*
 * Holds the result of pairing with a door as a Parcelable: the assigned auth id, the shared key, a
 * UUID, and flags for pairing being refused or too many users. It extends Result rather than
 * SecureResult. writeToParcel writes the key first and the base fields last, and the Parcel
 * constructor mirrors that order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

import java.util.UUID;

public class DoorPairingResult extends Result {

    public static final Parcelable.Creator<DoorPairingResult> CREATOR =
            new Parcelable.Creator<DoorPairingResult>() {
                @Override
                public DoorPairingResult createFromParcel(Parcel source) {
                    return new DoorPairingResult(source);
                }

                @Override
                public DoorPairingResult[] newArray(int size) {
                    return new DoorPairingResult[size];
                }
            };
    private int authId;
    private byte[] sharedKey;
    private UUID uuid;
    private boolean pairingNotAllowed;
    private boolean tooManyUsers;

    @Override
    public int getNukiId() {
        return this.nukiId;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_PAIRING_RESULT";
    }

    public int getAuthId() {
        return authId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isTooManyUsers() {
        return tooManyUsers;
    }

    /**
     * Only a true value calls setError2(true). Passing false leaves any error already set
     * unchanged.
     */
    public void setPairingNotAllowed(boolean pairingNotAllowed) {
        this.pairingNotAllowed = pairingNotAllowed;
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

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray stores the length together with the bytes and accepts null.
        // createByteArray rebuilds an array of that length, or null, so no separate length prefix
        // is needed here.
        dest.writeByteArray(this.sharedKey);
        dest.writeInt(this.authId);
        // UUID is Serializable, so it can go through writeSerializable and come back from
        // readSerializable with a cast.
        dest.writeSerializable(this.uuid);
        dest.writeByte(this.pairingNotAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tooManyUsers ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }

    public DoorPairingResult() {
    }

    public DoorPairingResult(Parcel in) {
        this.sharedKey = in.createByteArray();
        this.authId = in.readInt();
        this.uuid = (UUID) in.readSerializable();
        this.pairingNotAllowed = in.readByte() != 0;
        this.tooManyUsers = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
