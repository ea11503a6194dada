/*
 * Parcels the result of a fob firmware transfer step, with one bad-parameter flag ahead of the
 * inherited base state; it extends Result directly. The flag is set through its setter before
 * sending and written as a single byte. The Parcel constructor reads it back first, and the
 * CREATOR reaches that constructor through an EmptyMarker constructor that ignores its marker.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;
import io.obdavia.EmptyMarker;

public class FobFirmwareTransferResult extends Result {
    private boolean badParameterError;

    public static final Parcelable.Creator<FobFirmwareTransferResult> CREATOR = new Parcelable.Creator<FobFirmwareTransferResult>() {
        @Override
        public FobFirmwareTransferResult createFromParcel(Parcel in) {
            return new FobFirmwareTransferResult(in, null);
        }

        @Override
        public FobFirmwareTransferResult[] newArray(int size) {
            return new FobFirmwareTransferResult[size];
        }
    };

    public FobFirmwareTransferResult(Parcel in, EmptyMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FIRMWARE_TRANSFER_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBadParameterError(boolean value) {
        badParameterError = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (badParameterError ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }

    public FobFirmwareTransferResult() {
    }

    public FobFirmwareTransferResult(Parcel in) {
        // Any nonzero byte reads as true. The flag has to be read before the base state to match
        // the write order.
        badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
