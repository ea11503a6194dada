/*
 * Holds the answer to a door firmware update check as a Parcelable: whether an update exists, its
 * version, checksum, sizes, change log, beta flag and release notes, plus the fields kept by
 * SecureResult. Callers fill it through setters. writeToParcel then writes the firmware fields
 * first and the base fields last. The Parcel constructor, reached through CREATOR, reads them back
 * in the same order, so a field added on one side must be added at the same position on the other.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorFirmwareCheckResult extends SecureResult {

    /**
     * The Parcelable contract needs this. It rebuilds single instances and typed arrays when the
     * object is unparcelled.
     */
    public static final Parcelable.Creator<DoorFirmwareCheckResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareCheckResult>() {
                @Override
                public DoorFirmwareCheckResult createFromParcel(Parcel source) {
                    return new DoorFirmwareCheckResult(source);
                }

                @Override
                public DoorFirmwareCheckResult[] newArray(int size) {
                    return new DoorFirmwareCheckResult[size];
                }
            };
    private int id;
    private boolean updateAvailable;
    private String latestVersion;
    private byte[] checksum;
    private int size;
    private String changeLog;
    private int firmwareSizeBytes;
    private boolean beta;
    private String releaseNotes;

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /**
     * Action string that identifies this result type. Each result class in this package returns a
     * different one.
     */
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_UPDATE_CHECK_RESULT";
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public int getFirmwareSizeBytes() {
        return firmwareSizeBytes;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public int getSize() {
        return size;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeByte(this.updateAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.latestVersion);
        // checksum must be set to a non-null array before parcelling, because its length is taken
        // here. The explicit length written next lets the reader allocate the array before calling
        // readByteArray.
        int checkSumLength = checksum.length;
        dest.writeInt(checkSumLength);
        dest.writeByteArray(checksum);
        dest.writeInt(this.size);
        dest.writeString(this.changeLog);
        dest.writeInt(this.firmwareSizeBytes);
        dest.writeByte(this.beta ? (byte) 1 : (byte) 0);
        dest.writeString(this.releaseNotes);
        // Base fields go last, matching the constructor, which calls readBaseFromParcel after all
        // its own reads.
        writeBaseToParcel(dest, flags);
    }

    public void setFirmwareSizeBytes(int firmwareSizeBytes) {
        this.firmwareSizeBytes = firmwareSizeBytes;
    }

    public DoorFirmwareCheckResult() {
    }

    public DoorFirmwareCheckResult(Parcel in) {
        this.id = in.readInt();
        this.updateAvailable = in.readByte() != 0;
        this.latestVersion = in.readString();
        // readByteArray fills an existing array and needs it to have the length stored in the
        // parcel, so the length is read first to size it. For example, a stored 32 gives a new
        // byte[32], which is then filled.
        int checkLength = in.readInt();
        this.checksum = new byte[checkLength];
        in.readByteArray(this.checksum);
        this.size = in.readInt();
        this.changeLog = in.readString();
        this.firmwareSizeBytes = in.readInt();
        this.beta = in.readByte() != 0;
        this.releaseNotes = in.readString();
        readBaseFromParcel(in);
    }
}
