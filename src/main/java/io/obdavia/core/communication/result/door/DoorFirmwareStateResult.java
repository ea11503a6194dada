/*
 * Reports a door's firmware state as a Parcelable result: current and partially received version
 * numbers, receive offset, lock mechanism type, MTU and packet sizes, last update time and a
 * pending auto-update marker. Each version array is written as a count followed by one int per
 * element. The boxed fields go through writeValue and readValue, and the SecureResult base fields
 * come last. Reader and writer must keep this sequence identical.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

public class DoorFirmwareStateResult extends SecureResult {

    public static final Parcelable.Creator<DoorFirmwareStateResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareStateResult>() {
                @Override
                public DoorFirmwareStateResult createFromParcel(Parcel source) {
                    return new DoorFirmwareStateResult(source);
                }

                @Override
                public DoorFirmwareStateResult[] newArray(int size) {
                    return new DoorFirmwareStateResult[size];
                }
            };
    /**
     * Version components are held as shorts. Each is parcelled as an int and narrowed back to a
     * short on read.
     */
    private short[] currentVersion;
    private short[] partialVersion;
    private int receivedOffset;
    private int lockMechanismType;
    /**
     * Boxed so that a missing value can be held as null; writeValue and readValue carry null
     * through the parcel. autoUpdatePending below is handled the same way.
     */
    private Short mtuSize;
    private int packetSize;
    /**
     * Sent through writeValue, which accepts only types it can tag, such as Parcelable or
     * Serializable, so DateTime must be one of those for writing to succeed.
     */
    private DateTime lastUpdate;
    private Byte autoUpdatePending;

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
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_STATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Byte getAutoUpdatePending() {
        return autoUpdatePending;
    }

    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public int getLockMechanismType() {
        return lockMechanismType;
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

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both version arrays must be non-null, because their lengths are read. Each array goes
        // out as its length followed by its elements, so {1, 4, 2} becomes 3, 1, 4, 2.
        dest.writeInt(this.currentVersion.length);
        for (short ushort : this.currentVersion) {
            // The short is widened to an int here. The constructor casts it back with (short), so
            // values round-trip unchanged.
            dest.writeInt(ushort);
        }
        dest.writeInt(this.partialVersion.length);
        for (short ushort : this.partialVersion) {
            dest.writeInt(ushort);
        }
        dest.writeInt(this.receivedOffset);
        dest.writeInt(this.lockMechanismType);
        // writeValue writes a type tag before the value, which allows null and lets readValue
        // return the boxed type.
        dest.writeValue(this.mtuSize);
        dest.writeInt(this.packetSize);
        dest.writeValue(this.lastUpdate);
        dest.writeValue(this.autoUpdatePending);
        writeBaseToParcel(dest, flags);
    }

    public void setLockMechanismType(int lockMechanismType) {
        this.lockMechanismType = lockMechanismType;
    }

    public DoorFirmwareStateResult() {
    }

    public DoorFirmwareStateResult(Parcel in) {
        int currentVersionLength = in.readInt();
        this.currentVersion = new short[currentVersionLength];
        // Reads exactly the count written by writeToParcel. A count of zero yields an empty array,
        // not null.
        for (int i = 0; i < currentVersionLength; i++) {
            this.currentVersion[i] = (short) in.readInt();
        }
        int partialVersionLength = in.readInt();
        this.partialVersion = new short[partialVersionLength];
        for (int i = 0; i < partialVersionLength; i++) {
            this.partialVersion[i] = (short) in.readInt();
        }
        this.receivedOffset = in.readInt();
        this.lockMechanismType = in.readInt();
        // The cast restores the boxed type that writeValue wrote, and a null written there comes
        // back as null.
        this.mtuSize = (Short) in.readValue(Short.class.getClassLoader());
        this.packetSize = in.readInt();
        this.lastUpdate = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.autoUpdatePending = (Byte) in.readValue(Byte.class.getClassLoader());
        readBaseFromParcel(in);
    }
}
