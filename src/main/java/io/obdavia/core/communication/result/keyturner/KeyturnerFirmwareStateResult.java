/*
 * Carries a device's firmware state back as a parcelable result on top of the fields inherited
 * from SecureResult. Its own state is two version arrays, a received offset, transfer and size
 * values, the last update time, a pending flag and a controller type. Values arrive one by one
 * through the setters. Writing order is the parcel format: the nine own fields go first and the
 * inherited fields last, and the Parcel constructor reads them in the same sequence.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

import java.util.Arrays;

public class KeyturnerFirmwareStateResult extends SecureResult {

    /**
     * Android rebuilds this type through this static CREATOR, which passes the Parcel to the
     * Parcel constructor; newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<KeyturnerFirmwareStateResult> CREATOR = new Parcelable.Creator<KeyturnerFirmwareStateResult>() {
        @Override
        public KeyturnerFirmwareStateResult createFromParcel(Parcel source) {
            return new KeyturnerFirmwareStateResult(source);
        }

        @Override
        public KeyturnerFirmwareStateResult[] newArray(int size) {
            return new KeyturnerFirmwareStateResult[size];
        }
    };

    /**
     * The setters store both version arrays as given and the getters return them as stored, so a
     * caller that changes an array after setting it also changes this result.
     */
    private short[] currentVersion;
    private short[] partialVersion;
    private int receivedOffset;
    /**
     * The boxed fields stay null until their setter runs, while receivedOffset and packetSize
     * default to 0.
     */
    private Byte firmwareTransferVersion;
    private Short mtuSize;
    private int packetSize;
    private DateTime lastUpdate;
    private Byte autoUpdatePending;
    private Byte mainControllerType;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_STATE_RESULT";
    }

    public Byte getAutoUpdatePending() {
        return autoUpdatePending;
    }

    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public Byte getFirmwareTransferVersion() {
        return firmwareTransferVersion;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public Byte getMainControllerType() {
        return mainControllerType;
    }

    public Short getMtuSize() {
        return mtuSize;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public short[] getPartialVersion() {
        return partialVersion;
    }

    public int getReceivedOffset() {
        return receivedOffset;
    }

    public void setAutoUpdatePending(Byte autoUpdatePending) {
        this.autoUpdatePending = autoUpdatePending;
    }

    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFirmwareTransferVersion(Byte firmwareTransferVersion) {
        this.firmwareTransferVersion = firmwareTransferVersion;
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMainControllerType(Byte mainControllerType) {
        this.mainControllerType = mainControllerType;
    }

    public void setMtuSize(Short mtuSize) {
        this.mtuSize = mtuSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public void setPartialVersion(short[] partialVersion) {
        this.partialVersion = partialVersion;
    }

    public void setReceivedOffset(int receivedOffset) {
        this.receivedOffset = receivedOffset;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset version array, and null boxed fields print as
        // "null" through concatenation, so toString works on a freshly constructed result.
        return getClass().getSimpleName() + "{" +
                "error=" + error +
                " (" + detailedErrorState +
                "/" + internalErrorCode +
                "), currentVersion=" + Arrays.toString(currentVersion) +
                ", " + "partialVersion=" + Arrays.toString(partialVersion) +
                ", " + "receivedOffset=" + receivedOffset +
                ", " + "firmwareTransferVersion=" + firmwareTransferVersion +
                ", " + "mtuSize=" + mtuSize +
                ", " + "packetSize=" + packetSize +
                ", " + "lastUpdate=" + lastUpdate +
                ", " + "autoUpdatePending=" + autoUpdatePending +
                ", " + "mainControllerType=" + mainControllerType +
                ", " + "nukiId=" + nukiId +
                ", " + "transactionId=" + transactionId +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inserting, removing or reordering a write here without the matching read in the
        // constructor shifts every later value, including the inherited fields appended by
        // writeResultToParcel.
        ParcelArrayHelper.writeShortArray(dest, currentVersion);
        ParcelArrayHelper.writeShortArray(dest, partialVersion);
        dest.writeInt(receivedOffset);
        // firmwareTransferVersion, mtuSize and the later boxed fields go through writeValue and
        // may be null.
        dest.writeValue(firmwareTransferVersion);
        dest.writeValue(mtuSize);
        dest.writeInt(packetSize);
        dest.writeValue(lastUpdate);
        dest.writeValue(autoUpdatePending);
        dest.writeValue(mainControllerType);

        writeResultToParcel(dest, flags);
    }

    public KeyturnerFirmwareStateResult(Parcel in) {
        // Reads mirror writeToParcel one to one, with readFromParcel last. Each readValue cast
        // must match the type written at the same position, or a ClassCastException is thrown.
        this.currentVersion = ParcelArrayHelper.readShortArray(in);
        this.partialVersion = ParcelArrayHelper.readShortArray(in);
        this.receivedOffset = in.readInt();
        // firmwareTransferVersion was written with writeValue, so it may come back null.
        this.firmwareTransferVersion = (Byte) in.readValue(Byte.class.getClassLoader());
        this.mtuSize = (Short) in.readValue(Short.class.getClassLoader());
        this.packetSize = in.readInt();
        this.lastUpdate = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.autoUpdatePending = (Byte) in.readValue(Byte.class.getClassLoader());
        this.mainControllerType = (Byte) in.readValue(Byte.class.getClassLoader());

        readFromParcel(in);
    }

    /**
     * Leaves every field at its default, null or 0, so values come only from the setters.
     */
    public KeyturnerFirmwareStateResult() {}
}
