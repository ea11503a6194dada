/*
 * Carries what an opener reports about its firmware, on top of the SecureResult base fields:
 * current and partial version, received offset, packet and MTU sizes, last update time, an
 * auto-update flag and whether synchronization is supported. Values are filled in through setters,
 * and the object then crosses process boundaries as a Parcelable. writeToParcel writes the eight
 * own fields in a fixed order followed by the base block. The Parcel constructor reads them back
 * in that same order before handing the rest to readBaseFromParcel. toString prints the same
 * fields, together with the inherited error and id fields, for logging.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

import java.util.Arrays;

public class OpenerFirmwareStateResult extends SecureResult {

    public static final Creator<OpenerFirmwareStateResult> CREATOR = new Creator<OpenerFirmwareStateResult>() {
        @Override
        public OpenerFirmwareStateResult createFromParcel(Parcel source) {
            return new OpenerFirmwareStateResult(source);
        }

        @Override
        public OpenerFirmwareStateResult[] newArray(int size) {
            return new OpenerFirmwareStateResult[size];
        }
    };

    /**
     * The boxed fields (Byte, Short) and DateTime may be null, meaning no value was set. They
     * travel through writeValue/readValue, which keep null. The primitive fields default to 0 or
     * false instead.
     */
    private Byte autoUpdatePending;
    private short[] currentVersion;
    private DateTime lastUpdate;
    private short[] partialVersion;
    private int packetSize;
    private int receivedOffset;
    private boolean synchronizationSupported;
    private Short mtuSize;

    public OpenerFirmwareStateResult() {
    }

    public OpenerFirmwareStateResult(Parcel in) {
        // Reads must mirror writeToParcel field for field, because a Parcel is a plain sequential
        // stream. Reordering either side shifts every later value, and the base fields would then
        // be read from the wrong bytes.
        this.currentVersion = ParcelArrayHelper.readShortArray(in);
        this.partialVersion = ParcelArrayHelper.readShortArray(in);
        this.receivedOffset = in.readInt();
        // Any non-zero byte counts as true; writeToParcel only writes 1 or 0.
        this.synchronizationSupported = in.readByte() != 0;
        // readValue returns null when writeValue was given null, so an unset mtuSize comes back as
        // null rather than 0.
        this.mtuSize = (Short) in.readValue(Short.class.getClassLoader());
        this.packetSize = in.readInt();
        this.lastUpdate = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.autoUpdatePending = (Byte) in.readValue(Byte.class.getClassLoader());
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_STATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Byte getAutoUpdatePending() {
        return autoUpdatePending;
    }

    public short[] getCurrentVersion() {
        // Returns the stored array itself, not a copy.
        return currentVersion;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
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

    public boolean isSynchronizationSupported() {
        return synchronizationSupported;
    }

    public void setAutoUpdatePending(Byte autoUpdatePending) {
        this.autoUpdatePending = autoUpdatePending;
    }

    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each version element by element, for example [1, 2, 3], and
        // prints null for an unset array.
        return this.getClass().getSimpleName() + "{" +
                "error=" + this.error +
                " (" + this.detailedErrorState + "/" + this.internalErrorCode + ")" +
                ", currentVersion=" + Arrays.toString(this.currentVersion) +
                ", partialVersion=" + Arrays.toString(this.partialVersion) +
                ", receivedOffset=" + this.receivedOffset +
                ", synchronizationSupported=" + this.synchronizationSupported +
                ", mtuSize=" + this.mtuSize +
                ", packetSize=" + this.packetSize +
                ", lastUpdate=" + this.lastUpdate +
                ", autoUpdatePending=" + this.autoUpdatePending +
                ", nukiId=" + this.nukiId +
                ", transactionId=" + this.transactionId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelArrayHelper.writeShortArray(dest, this.currentVersion);
        ParcelArrayHelper.writeShortArray(dest, this.partialVersion);
        dest.writeInt(this.receivedOffset);
        dest.writeByte(this.synchronizationSupported ? (byte) 1 : (byte) 0);
        dest.writeValue(this.mtuSize);
        dest.writeInt(this.packetSize);
        dest.writeValue(this.lastUpdate);
        dest.writeValue(this.autoUpdatePending);
        writeBaseToParcel(dest, flags);
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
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

    public void setSynchronizationSupported(boolean synchronizationSupported) {
        this.synchronizationSupported = synchronizationSupported;
    }
}
