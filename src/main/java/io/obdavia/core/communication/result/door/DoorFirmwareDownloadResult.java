/*
 * Holds a downloaded door firmware image with its id and version string as a Parcelable result.
 * writeToParcel writes the id, the version, the image as a length followed by its bytes, and then
 * the SecureResult base fields. The Parcel constructor reads them in exactly that order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class DoorFirmwareDownloadResult extends SecureResult {

    public static final Parcelable.Creator<DoorFirmwareDownloadResult> CREATOR =
            new Parcelable.Creator<DoorFirmwareDownloadResult>() {
                @Override
                public DoorFirmwareDownloadResult createFromParcel(Parcel source) {
                    return new DoorFirmwareDownloadResult(source);
                }

                @Override
                public DoorFirmwareDownloadResult[] newArray(int size) {
                    return new DoorFirmwareDownloadResult[size];
                }
            };
    private String version;
    private int id;
    private byte[] firmware;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FIRMWARE_DOWNLOAD_RESULT";
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getFirmware() {
        return firmware;
    }

    public void setFirmware(byte[] firmware) {
        this.firmware = firmware;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.version);
        // firmware must be non-null here, since its length is read before anything is written.
        int firmwareSize = firmware.length;
        dest.writeInt(firmwareSize);
        dest.writeByteArray(firmware);
        writeBaseToParcel(dest, flags);
    }

    public DoorFirmwareDownloadResult() {
    }

    public DoorFirmwareDownloadResult(Parcel in) {
        this.id = in.readInt();
        this.version = in.readString();
        // The stored length sizes the array that readByteArray then fills. readByteArray needs the
        // array length to match what was written.
        int firmwareSize = in.readInt();
        this.firmware = new byte[firmwareSize];
        in.readByteArray(this.firmware);
        readBaseFromParcel(in);
    }
}
