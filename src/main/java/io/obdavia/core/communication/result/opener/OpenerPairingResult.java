/*
 * Outcome of pairing with an opener. It holds the shared key, auth id and UUID handed back, plus
 * two refusal flags, pairingNotAllowed and tooManyUsers. Unlike the other opener results here, it
 * extends Result rather than SecureResult. Its parcel layout is key, auth id, UUID, the two flags,
 * then the base fields.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.Result;

import java.util.UUID;

public class OpenerPairingResult extends Result {

    public static final Creator<OpenerPairingResult> CREATOR = new Creator<OpenerPairingResult>() {
        @Override
        public OpenerPairingResult createFromParcel(Parcel source) {
            return new OpenerPairingResult(source);
        }

        @Override
        public OpenerPairingResult[] newArray(int size) {
            return new OpenerPairingResult[size];
        }
    };

    private int authId;
    private boolean pairingNotAllowed;
    private byte[] sharedKey;
    private boolean tooManyUsers;
    private UUID uuid;

    public OpenerPairingResult() {
    }

    public OpenerPairingResult(Parcel in) {
        // createByteArray returns null when writeByteArray was given null, so a missing key comes
        // back as null.
        this.sharedKey = in.createByteArray();
        this.authId = in.readInt();
        // UUID is Serializable, so it goes through writeSerializable/readSerializable and has to
        // be cast back.
        this.uuid = (UUID) in.readSerializable();
        this.pairingNotAllowed = in.readByte() != 0;
        this.tooManyUsers = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public int getNukiId() {
        return this.nukiId;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_PAIRING_RESULT";
    }

    public int getAuthId() {
        return this.authId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public byte[] getSharedKey() {
        return this.sharedKey;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public boolean isTooManyUsers() {
        return this.tooManyUsers;
    }

    /**
     * Setting true also raises the inherited error flag. Setting false leaves the error flag as it
     * was, so clearing this does not clear an error already raised.
     */
    public void setPairingNotAllowed(boolean pairingNotAllowed) {
        this.pairingNotAllowed = pairingNotAllowed;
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
        dest.writeByteArray(this.sharedKey);
        dest.writeInt(this.authId);
        dest.writeSerializable(this.uuid);
        dest.writeByte(this.pairingNotAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tooManyUsers ? (byte) 1 : (byte) 0);
        writeBaseToParcel(dest, flags);
    }
}
