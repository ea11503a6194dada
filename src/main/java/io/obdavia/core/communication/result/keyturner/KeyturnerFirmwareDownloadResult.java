/*
 * Carries a downloaded keyturner firmware image with its id and version on top of SecureResult
 * base state. Parceling writes the id, the version, the image length and the image bytes, then the
 * base state. The Parcel constructor reads them back in that order, using the length to allocate
 * the buffer that readByteArray fills.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class KeyturnerFirmwareDownloadResult extends SecureResult {

    public static final Creator<KeyturnerFirmwareDownloadResult> CREATOR = new Creator<KeyturnerFirmwareDownloadResult>() {

        @Override
        public KeyturnerFirmwareDownloadResult createFromParcel(final Parcel src) {
            return new KeyturnerFirmwareDownloadResult(src);
        }

        @Override
        public KeyturnerFirmwareDownloadResult[] newArray(final int size) {
            return new KeyturnerFirmwareDownloadResult[size];
        }
    };

    private int id;

    /**
     * The whole image is held in memory and parceled in full, so the parcel grows with the image.
     */
    private byte[] firmware;

    private String version;

    public KeyturnerFirmwareDownloadResult() {
        super();
    }

    public KeyturnerFirmwareDownloadResult(final Parcel src) {
        super();

        id = src.readInt();
        version = src.readString();

        final int firmwareSize = src.readInt();

        firmware = new byte[firmwareSize];
        src.readByteArray(firmware);

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_DOWNLOAD_RESULT";
    }

    public byte[] getFirmware() {
        return firmware;
    }

    public void setFirmware(final byte[] firmware) {
        this.firmware = firmware;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(version);
        // firmware must be set before parceling, since its length is taken here; an empty array
        // travels as length 0 and reads back empty.
        dest.writeInt(firmware.length);
        dest.writeByteArray(firmware);

        writeBaseToParcel(dest, flags);
    }
}
