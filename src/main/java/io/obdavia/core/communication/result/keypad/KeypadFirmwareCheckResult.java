/*
 * Describes the answer to a keypad firmware update check: whether an update exists, plus the
 * version, id, checksum, packet count, size, beta flag, change log and release notes. Setters fill
 * the fields, and writeToParcel sends them in a fixed order ahead of the base secure-result
 * fields. The Parcel constructor reads them back in exactly that order, so adding or moving a
 * field means editing both methods together.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFirmwareCheckResult extends KeypadSecureResult {
    public static final Parcelable.Creator<KeypadFirmwareCheckResult> CREATOR = new Parcelable.Creator<KeypadFirmwareCheckResult>() {
        @Override
        public KeypadFirmwareCheckResult createFromParcel(Parcel source) {
            return new KeypadFirmwareCheckResult(source);
        }

        @Override
        public KeypadFirmwareCheckResult[] newArray(int size) {
            return new KeypadFirmwareCheckResult[size];
        }
    };
    private boolean beta;
    /**
     * Must be non-null before writeToParcel, which reads its length directly.
     */
    private byte[] checksum;
    private String changeLog;
    private int firmwareSizeBytes;
    private int id;
    private String latestVersion;
    private int packetCount;
    private String releaseNotes;
    /**
     * Stays false, and the other fields stay zero or null, until their setters are called.
     */
    private boolean updateAvailable;

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FIRMWARE_UPDATE_CHECK_RESULT";
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.id;
    }

    public String getChangeLog() {
        return this.changeLog;
    }

    public byte[] getChecksum() {
        return this.checksum;
    }

    public int getFirmwareSizeBytes() {
        return this.firmwareSizeBytes;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public int getPacketCount() {
        return this.packetCount;
    }

    public String getReleaseNotes() {
        return this.releaseNotes;
    }

    public boolean isBeta() {
        return this.beta;
    }

    public boolean isUpdateAvailable() {
        return this.updateAvailable;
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
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        // Booleans travel as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        out.writeByte(this.updateAvailable ? (byte) 1 : 0);
        out.writeString(this.latestVersion);
        // The explicit length lets the constructor size the array before readByteArray, which
        // reads its own length prefix and expects it to match the array. For example, a 4-byte
        // checksum writes 4, then 4 again followed by the bytes.
        out.writeInt(this.checksum.length);
        out.writeByteArray(this.checksum);
        out.writeInt(this.packetCount);
        out.writeString(this.changeLog);
        out.writeInt(this.firmwareSizeBytes);
        out.writeByte(this.beta ? (byte) 1 : 0);
        out.writeString(this.releaseNotes);
        writeBaseToParcel(out, flags);
    }

    public void setFirmwareSizeBytes(int firmwareSizeBytes) {
        this.firmwareSizeBytes = firmwareSizeBytes;
    }

    public KeypadFirmwareCheckResult() {}

    public KeypadFirmwareCheckResult(Parcel in) {
        this.id = in.readInt();
        this.updateAvailable = in.readByte() != 0;
        this.latestVersion = in.readString();
        // Allocates from the leading count so readByteArray can fill the array in place.
        this.checksum = new byte[in.readInt()];
        in.readByteArray(this.checksum);
        this.packetCount = in.readInt();
        this.changeLog = in.readString();
        this.firmwareSizeBytes = in.readInt();
        this.beta = in.readByte() != 0;
        this.releaseNotes = in.readString();
        // Base fields come last, after every subclass field.
        readBaseFromParcel(in);
    }
}
