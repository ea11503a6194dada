/*
 * Describes the result of a firmware update check for an opener: whether an update exists and, if
 * so, its id, version string, checksum, sizes, change log, beta flag and release notes. It is a
 * Parcelable whose own fields come before the inherited base fields. The Parcel constructor reads
 * them back one for one in write order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerFirmwareCheckResult extends SecureResult {
 
    public static final Parcelable.Creator<OpenerFirmwareCheckResult> CREATOR = new Parcelable.Creator<OpenerFirmwareCheckResult>() {
        @Override
        public OpenerFirmwareCheckResult createFromParcel(Parcel in) {
            return new OpenerFirmwareCheckResult(in);
        }
                        
        @Override
        public OpenerFirmwareCheckResult[] newArray(int size) {
            return new OpenerFirmwareCheckResult[size];
        }
    };
    
    /**
     * Firmware id. Like the other fields, it is filled by its setter and has no default besides 0.
     */
    private int id;
    private boolean updateAvailable;
    private String latestVersion;
    /**
     * Checksum bytes. writeToParcel reads its length, so it must be non-null when the result is
     * parceled.
     */
    private byte[] checksum;
    /**
     * Kept apart from firmwareSizeBytes; both ints are carried independently through the parcel.
     */
    private int size;
    private String changeLog;
    private int firmwareSizeBytes;
    private boolean beta;
    private String releaseNotes;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_UPDATE_CHECK_RESULT";
    }
    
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
        dest.writeInt(id);
        dest.writeByte((byte) (updateAvailable ? 1 : 0));
        dest.writeString(latestVersion);
        // The explicit length lets the reader size the array before filling it. writeByteArray
        // then writes its own length too, so a 32-byte checksum is stored as 32, 32 and the bytes.
        dest.writeInt(checksum.length);
        dest.writeByteArray(checksum);
        dest.writeInt(size);
        dest.writeString(changeLog);
        dest.writeInt(firmwareSizeBytes);
        dest.writeByte((byte) (beta ? 1 : 0));
        dest.writeString(releaseNotes);
        
        // The base fields go last, after releaseNotes. The Parcel constructor reads them after
        // everything else.
        writeBaseToParcel(dest, flags);
        
    }
    
    public void setFirmwareSizeBytes(int firmwareSizeBytes) {
        this.firmwareSizeBytes = firmwareSizeBytes;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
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
    
    public OpenerFirmwareCheckResult() {}
    
    public OpenerFirmwareCheckResult(Parcel in) {
        // Each read matches one write in writeToParcel, in the same sequence. Adding a field means
        // inserting it at the same position on both sides.
        id = in.readInt();
        updateAvailable = in.readByte() != 0;
        latestVersion = in.readString();
        // Sizes the array from the explicit length written before the bytes. readByteArray then
        // reads the embedded length, and the Parcel class rejects a mismatch between the two.
        checksum = new byte[in.readInt()];
        in.readByteArray(checksum);
        size = in.readInt();
        changeLog = in.readString();
        firmwareSizeBytes = in.readInt();
        beta = in.readByte() != 0;
        releaseNotes = in.readString();
        
        readBaseFromParcel(in);
    }
}
