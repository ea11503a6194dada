/*
 * Parcels a fob firmware status: the current and partial versions as short arrays, plus a received
 * offset, ahead of the inherited base state. It extends Result directly. Each array is sent as a
 * count followed by one int per element. The Parcel constructor reads the counts back to size the
 * arrays, so both sides must keep the order current, partial, offset, base.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;
import io.obdavia.FobFirmwareStatusResultTag;

public class FobFirmwareStatusResult extends Result {
    private short[] currentVersion;
    private short[] partialVersion;
    private int receivedOffset;

    public static final Parcelable.Creator<FobFirmwareStatusResult> CREATOR = new Parcelable.Creator<FobFirmwareStatusResult>() {
        @Override
        public FobFirmwareStatusResult createFromParcel(Parcel in) {
            return new FobFirmwareStatusResult(in, null);
        }

        @Override
        public FobFirmwareStatusResult[] newArray(int size) {
            return new FobFirmwareStatusResult[size];
        }
    };

    public FobFirmwareStatusResult(Parcel in, FobFirmwareStatusResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public int getReceivedOffset() {
        return receivedOffset;
    }

    public void setCurrentVersion(short[] value) {
        currentVersion = value;
    }

    public void setPartialVersion(short[] value) {
        partialVersion = value;
    }

    public void setReceivedOffset(int value) {
        receivedOffset = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both arrays must be non-null when writing, since their lengths are read. Each short is
        // widened to an int, so a version of {1, 4, 2} goes into the parcel as 3, 1, 4, 2.
        dest.writeInt(currentVersion.length);
        for (short currentVersion : currentVersion) {
            dest.writeInt(currentVersion);
        }

        dest.writeInt(partialVersion.length);
        for (short partialVersion : partialVersion) {
            dest.writeInt(partialVersion);
        }

        dest.writeInt(receivedOffset);
        writeBaseToParcel(dest, flags);
    }

    public FobFirmwareStatusResult() {
    }

    public FobFirmwareStatusResult(Parcel in) {
        int currentCount = in.readInt();
        currentVersion = new short[currentCount];
        for (int i = 0; i < currentCount; i++) {
            // Narrowing back to short loses nothing, because every value was written as a widened
            // short; for example, -5 stays -5.
            currentVersion[i] = (short)in.readInt();
        }

        int partialCount = in.readInt();
        partialVersion = new short[partialCount];
        for (int i = 0; i < partialCount; i++) {
            partialVersion[i] = (short)in.readInt();
        }

        receivedOffset = in.readInt();
        readBaseFromParcel(in);
    }
}
