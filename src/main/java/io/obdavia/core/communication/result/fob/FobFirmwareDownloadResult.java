/*
 * Parcels a downloaded fob firmware image with its id and version string, followed by the
 * inherited base state. The image travels as an explicit length and then the array. The Parcel
 * constructor rebuilds everything in the same order: id, version, image, base. The CREATOR reaches
 * it through a tag constructor that ignores its tag.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.FobFirmwareDownloadResultTag;

public class FobFirmwareDownloadResult extends FobSecureResult {
    private int id;
    private String version;
    private byte[] firmware;

    public static final Parcelable.Creator<FobFirmwareDownloadResult> CREATOR = new Parcelable.Creator<FobFirmwareDownloadResult>() {
        @Override
        public FobFirmwareDownloadResult createFromParcel(Parcel in) {
            return new FobFirmwareDownloadResult(in, null);
        }

        @Override
        public FobFirmwareDownloadResult[] newArray(int size) {
            return new FobFirmwareDownloadResult[size];
        }
    };

    public FobFirmwareDownloadResult(Parcel in, FobFirmwareDownloadResultTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FIRMWARE_DOWNLOAD_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public byte[] getFirmware() {
        return firmware;
    }

    public String getVersion() {
        return version;
    }

    public void setFirmware(byte[] value) {
        firmware = value;
    }

    public void setId(int value) {
        id = value;
    }

    public void setVersion(String value) {
        version = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(version);
        // firmware must be set before writing, because its length is taken here. That count is
        // what sizes the receiving array in the Parcel constructor.
        dest.writeInt(firmware.length);
        dest.writeByteArray(firmware);
        writeBaseToParcel(dest, flags);
    }

    public FobFirmwareDownloadResult() {
    }

    public FobFirmwareDownloadResult(Parcel in) {
        id = in.readInt();
        version = in.readString();
        // An empty image round-trips as a count of 0 and a zero-length array.
        firmware = new byte[in.readInt()];
        in.readByteArray(firmware);
        readBaseFromParcel(in);
    }
}
