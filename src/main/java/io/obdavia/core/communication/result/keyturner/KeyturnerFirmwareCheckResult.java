/*
 * Describes the outcome of a firmware update check for a keyturner, on top of SecureResult base
 * state. It holds whether an update exists, its version, checksum, sizes, change log, release
 * notes, beta flag and an MQTT download URL. The Parcel constructor and writeToParcel walk these
 * ten fields in one fixed order before the base state. The checksum is preceded by an explicit
 * length so the reader can allocate the array before filling it.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class KeyturnerFirmwareCheckResult extends SecureResult {

    public static final Creator<KeyturnerFirmwareCheckResult> CREATOR = new Creator<KeyturnerFirmwareCheckResult>() {

        @Override
        public KeyturnerFirmwareCheckResult createFromParcel(final Parcel src) {
            return new KeyturnerFirmwareCheckResult(src);
        }

        @Override
        public KeyturnerFirmwareCheckResult[] newArray(final int size) {
            return new KeyturnerFirmwareCheckResult[size];
        }
    };

    private int id;

    private boolean updateAvailable;

    private String latestVersion;

    private byte[] checksum;

    /**
     * It is kept separate from firmwareSizeBytes; both are parceled as independent ints, so
     * setting one does not update the other.
     */
    private int size;

    private String changeLog;

    private int firmwareSizeBytes;

    private boolean beta;

    private String releaseNotes;

    private String mqttDownloadUrl;

    public KeyturnerFirmwareCheckResult() {
        super();
    }

    public KeyturnerFirmwareCheckResult(final Parcel src) {
        super();

        id = src.readInt();
        updateAvailable = (src.readByte() != 0);
        // readString returns null when a null string was written, so latestVersion, changeLog,
        // releaseNotes and mqttDownloadUrl may all come back null.
        latestVersion = src.readString();
        // The explicit length read here sizes the array. readByteArray then reads the length
        // prefix that writeByteArray stored and requires it to match, so the two writes on the
        // sending side must stay paired.
        checksum = new byte[src.readInt()];
        src.readByteArray(checksum);
        size = src.readInt();
        changeLog = src.readString();
        firmwareSizeBytes = src.readInt();
        beta = (src.readByte() != 0);
        releaseNotes = src.readString();
        mqttDownloadUrl = src.readString();

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_CHECK_RESULT";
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

    public String getMqttDownloadUrl() {
        return mqttDownloadUrl;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public int getSize() {
        return size;
    }

    public boolean getBeta() {
        return beta;
    }

    public boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public void setBeta(final boolean beta) {
        this.beta = beta;
    }

    public void setChangeLog(final String changeLog) {
        this.changeLog = changeLog;
    }

    public void setChecksum(final byte[] checksum) {
        this.checksum = checksum;
    }

    public void setFirmwareSizeBytes(final int firmwareSizeBytes) {
        this.firmwareSizeBytes = firmwareSizeBytes;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLatestVersion(final String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMqttDownloadUrl(final String mqttDownloadUrl) {
        this.mqttDownloadUrl = mqttDownloadUrl;
    }

    public void setReleaseNotes(final String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public void setUpdateAvailable(final boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        // Booleans are written as single bytes, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (updateAvailable ? 1 : 0));
        dest.writeString(latestVersion);
        // checksum must be set before parceling, since its length is written first; the
        // parameterless constructor leaves it null.
        dest.writeInt(checksum.length);
        dest.writeByteArray(checksum);
        dest.writeInt(size);
        dest.writeString(changeLog);
        dest.writeInt(firmwareSizeBytes);
        dest.writeByte((byte) (beta ? 1 : 0));
        dest.writeString(releaseNotes);
        dest.writeString(mqttDownloadUrl);

        writeBaseToParcel(dest, flags);
    }
}
