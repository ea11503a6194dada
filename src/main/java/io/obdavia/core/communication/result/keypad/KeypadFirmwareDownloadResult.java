/*
 * Carries a downloaded keypad firmware image with its id and version. writeToParcel emits the id,
 * the version, an explicit image length, then the image and the base secure-result fields, and the
 * Parcel constructor consumes them in that order.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFirmwareDownloadResult extends KeypadSecureResult {
    public static final Parcelable.Creator<KeypadFirmwareDownloadResult> CREATOR = new Parcelable.Creator<KeypadFirmwareDownloadResult>() {
        @Override
        public KeypadFirmwareDownloadResult createFromParcel(Parcel source) {
            return new KeypadFirmwareDownloadResult(source);
        }

        @Override
        public KeypadFirmwareDownloadResult[] newArray(int size) {
            return new KeypadFirmwareDownloadResult[size];
        }
    };
    /**
     * Must be set before parceling, because an unset image fails when its length is read.
     */
    private byte[] firmware;
    private int id;
    private String version;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FIRMWARE_DOWNLOAD_RESULT";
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

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getFirmware() {
        return this.firmware;
    }

    public String getVersion() {
        return this.version;
    }

    public void setFirmware(byte[] firmware) {
        this.firmware = firmware;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.version);
        // The count written here lets the constructor allocate an array of matching size, because
        // readByteArray fills an existing array and checks its own stored length against it.
        out.writeInt(this.firmware.length);
        out.writeByteArray(this.firmware);
        writeBaseToParcel(out, flags);
    }

    public KeypadFirmwareDownloadResult() {}

    public KeypadFirmwareDownloadResult(Parcel in) {
        this.id = in.readInt();
        this.version = in.readString();
        this.firmware = new byte[in.readInt()];
        in.readByteArray(this.firmware);
        readBaseFromParcel(in);
    }
}
