/*
 * Holds the outcome of pairing alongside the inherited Result fields: a shared key, an auth id, a
 * UUID, a device type and two refusal flags. The setters fill the values, and setPairingNotAllowed
 * also marks the result as an error. writeToParcel and the Parcel constructor move the six own
 * fields in one fixed order, before the base fields.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

import java.util.UUID;

public class PairingResult extends Result {

    public static final Parcelable.Creator<PairingResult> CREATOR = new Parcelable.Creator<PairingResult>() {
        @Override
        public PairingResult createFromParcel(Parcel source) {
            return new PairingResult(source);
        }

        @Override
        public PairingResult[] newArray(int size) {
            return new PairingResult[size];
        }
    };

    /**
     * The key array is stored and returned as given, so later changes to the caller's array show
     * up here.
     */
    private byte[] sharedKey;
    private int authId;
    private UUID uuid;
    private boolean pairingNotAllowed;
    private boolean tooManyUsers;
    private int deviceType;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_PAIRING_RESULT";
    }

    public int getAuthId() {
        return authId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public int getNukiId() {
        return nukiId;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean getPairingNotAllowed() {
        return pairingNotAllowed;
    }

    public boolean getTooManyUsers() {
        return tooManyUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setPairingNotAllowed(boolean pairingNotAllowed) {
        this.pairingNotAllowed = pairingNotAllowed;
        // Only a true value touches the error flag; passing false later leaves an error that was
        // already set in place.
        if (pairingNotAllowed) {
            setError(true);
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
        // writeByteArray writes the length ahead of the bytes, or -1 for a null key.
        // createByteArray in the constructor reads that length back and returns null for -1.
        dest.writeByteArray(this.sharedKey);
        dest.writeInt(this.authId);
        dest.writeSerializable(this.uuid);
        dest.writeByte(this.pairingNotAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tooManyUsers ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deviceType);

        writeBaseToParcel(dest, flags);
    }

    public PairingResult() {}

    /**
     * Reads must follow the write order exactly: key, authId, uuid, both flags, deviceType, then
     * readBaseFromParcel.
     */
    public PairingResult(Parcel in) {
        this.sharedKey = in.createByteArray();
        this.authId = in.readInt();
        this.uuid = (UUID) in.readSerializable();
        this.pairingNotAllowed = in.readByte() != 0;
        this.tooManyUsers = in.readByte() != 0;
        this.deviceType = in.readInt();

        readBaseFromParcel(in);
    }
}
