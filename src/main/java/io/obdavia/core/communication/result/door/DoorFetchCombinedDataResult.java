/*
 * Extends the door state result with a lock mechanism type and a version held as an array of short
 * parts. It parcels the parent's fields first through super, then the mechanism type, then a
 * length-prefixed list of version parts. The Parcel constructor reads them back in the same order.
 * toString adds the version parts to the inherited error, id and state fields.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class DoorFetchCombinedDataResult extends ReadDoorStateResult {
    public static final Parcelable.Creator<DoorFetchCombinedDataResult> CREATOR = new Parcelable.Creator<DoorFetchCombinedDataResult>() {
        @Override
        public DoorFetchCombinedDataResult createFromParcel(Parcel source) {
            return new DoorFetchCombinedDataResult(source);
        }

        @Override
        public DoorFetchCombinedDataResult[] newArray(int size) {
            return new DoorFetchCombinedDataResult[size];
        }
    };
    private short[] currentVersion = null;
    private int lockMechanismType;

    public DoorFetchCombinedDataResult() {
    }

    public DoorFetchCombinedDataResult(Parcel in) {
        // super(in) must run first because the parent's fields come before this class's fields in
        // the parcel.
        super(in);
        this.lockMechanismType = in.readInt();
        // The count read here sizes the array. For example, a count of 3 followed by 1, 2 and 5
        // gives {1, 2, 5}, and a count of 0 gives an empty array rather than null.
        int i = in.readInt();
        this.currentVersion = new short[i];
        for (i = 0; ; i++) {
            if (i >= this.currentVersion.length) {
                return;
            }
            short[] versionParts = this.currentVersion;
            // Each part travels as a full int and is narrowed back to short. Values written from
            // shorts always fit, so the narrowing loses nothing.
            versionParts[i] = ((short) in.readInt());
        }
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FETCH_COMBINED_DOOR_DATA_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public short[] getCurrentVersion() {
        return this.currentVersion;
    }

    public int getLockMechanismType() {
        return this.lockMechanismType;
    }

    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setLockMechanismType(int lockMechanismType) {
        this.lockMechanismType = lockMechanismType;
    }

    @Override
    public String toString() {
        Object errorState = this.detailedErrorState;
        // The state value is cast to int so it prints as a number, and Arrays.toString prints null
        // for a version that was never set.
        return getClass().getSimpleName() + "{error=" + this.error + " (" + errorState + "), nukiId=" + this.nukiId + ", generatedBy=" + this.generatedBy + ", lockState=" + getLockState() + ", nukiState=" + ((int) getNukiState()) + ", currentVersion=" + Arrays.toString(this.currentVersion) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.lockMechanismType);
        // currentVersion starts out null, which is written as a zero-length array. A
        // zero-length array writes a length of 0 and no parts.
        short[] versionParts = this.currentVersion != null ? this.currentVersion : new short[0];
        dest.writeInt(versionParts.length);
        int j = versionParts.length;
        for (int i = 0; ; i++) {
            if (i >= j) {
                return;
            }
            // writeInt widens each short, which matches the readInt and the narrowing cast in the
            // Parcel constructor.
            dest.writeInt(versionParts[i]);
        }
    }
}
