/*
 * Parcels the result of a fob firmware update check: a record id, whether an update exists,
 * version, change log and release notes, a checksum, packet count, size and a beta flag, followed
 * by the inherited base state. Setters fill the record before sending and getters expose it after
 * delivery. writeToParcel and the Parcel constructor must visit the fields in one identical order.
 * Parcel stores no field names, so a mismatch shifts every later read.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FobFirmwareCheckResult extends FobSecureResult {
    private int id;
    private boolean updateAvailable;
    private String latestVersion;
    private byte[] checksum;
    private int packetCount;
    private String changeLog;
    private int firmwareSizeBytes;
    private boolean beta;
    private String releaseNotes;

    public static final Parcelable.Creator<FobFirmwareCheckResult> CREATOR = new Parcelable.Creator<FobFirmwareCheckResult>() {
        @Override
        public FobFirmwareCheckResult createFromParcel(Parcel in) {
            return new FobFirmwareCheckResult(in, null);
        }

        @Override
        public FobFirmwareCheckResult[] newArray(int size) {
            return new FobFirmwareCheckResult[size];
        }
    };

    /**
     * DefaultConstructorMarker is used only as a signature marker and is ignored here; the CREATOR
     * passes null.
     */
    public FobFirmwareCheckResult(Parcel in, DefaultConstructorMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_CHECK_RESULT";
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

    public int getPacketCount() {
        return packetCount;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setBeta(boolean value) {
        beta = value;
    }

    public void setChangeLog(String value) {
        changeLog = value;
    }

    public void setChecksum(byte[] value) {
        checksum = value;
    }

    public void setFirmwareSizeBytes(int value) {
        firmwareSizeBytes = value;
    }

    public void setId(int value) {
        id = value;
    }

    public void setLatestVersion(String value) {
        latestVersion = value;
    }

    public void setPacketCount(int value) {
        packetCount = value;
    }

    public void setReleaseNotes(String value) {
        releaseNotes = value;
    }

    public void setUpdateAvailable(boolean value) {
        updateAvailable = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Booleans go out as one byte, 1 or 0; beta below uses the same encoding.
        dest.writeByte((byte) (updateAvailable ? 1 : 0));
        dest.writeString(latestVersion);
        // checksum must be set before writing, since its length is read here. This explicit count
        // comes ahead of writeByteArray's own length prefix, so a 16-byte checksum appears as 16,
        // then 16 again, then the bytes.
        dest.writeInt(checksum.length);
        dest.writeByteArray(checksum);
        dest.writeInt(packetCount);
        dest.writeString(changeLog);
        dest.writeInt(firmwareSizeBytes);
        dest.writeByte((byte) (beta ? 1 : 0));
        dest.writeString(releaseNotes);
        writeBaseToParcel(dest, flags);
    }

    public FobFirmwareCheckResult() {
    }

    public FobFirmwareCheckResult(Parcel in) {
        id = in.readInt();
        updateAvailable = in.readByte() != 0;
        latestVersion = in.readString();
        // The explicit count sizes the array up front. readByteArray then reads the embedded
        // length and fills the array, and the two lengths have to agree.
        checksum = new byte[in.readInt()];
        in.readByteArray(checksum);
        packetCount = in.readInt();
        changeLog = in.readString();
        firmwareSizeBytes = in.readInt();
        beta = in.readByte() != 0;
        releaseNotes = in.readString();

        readBaseFromParcel(in);
    }
}
