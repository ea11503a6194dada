/*
 * Carries a downloaded opener firmware image with its id and version string, under its own
 * broadcast action. The image is parceled with an explicit length ahead of its bytes, followed by
 * the inherited base fields. The Parcel constructor reads them back in the same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerFirmwareDownloadResult extends SecureResult {

    public static final Parcelable.Creator<OpenerFirmwareDownloadResult> CREATOR = new Parcelable.Creator<OpenerFirmwareDownloadResult>() {
        @Override
        public OpenerFirmwareDownloadResult createFromParcel(Parcel in) {
            return new OpenerFirmwareDownloadResult(in);
        }
        
        @Override
        public OpenerFirmwareDownloadResult[] newArray(int size) {
            return new OpenerFirmwareDownloadResult[size];
        }
    };
    
    private int id;
    private String version;
    /**
     * Whole firmware image. Its length is read during parceling, so it must be set (non-null)
     * before writeToParcel runs; the only getter returns this same array.
     */
    private byte[] firmware;
    
    public OpenerFirmwareDownloadResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_DOWNLOAD_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getFirmware() {
        return firmware;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setFirmware(byte[] firmware) {
        this.firmware = firmware;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(version);
        // The length is written first so the reader can allocate the array. writeByteArray adds
        // its own length as well, so a 1000-byte image takes two length ints before the data.
        dest.writeInt(firmware.length);
        dest.writeByteArray(firmware);
        
        // The base fields follow the image, so the reader reaches them only after consuming all
        // the firmware bytes.
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerFirmwareDownloadResult(Parcel in) {
        id = in.readInt();
        version = in.readString();
        // Allocates from the explicit length. readByteArray then fills the array and checks its
        // embedded length against the array size.
        firmware = new byte[in.readInt()];
        in.readByteArray(firmware);
        
        readBaseFromParcel(in);
    }
}
