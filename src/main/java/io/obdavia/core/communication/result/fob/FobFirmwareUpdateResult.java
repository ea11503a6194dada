/*
 * Parcels a fob firmware update result holding one bad-parameter flag ahead of the inherited base
 * state, and extends Result directly. writeToParcel sends the flag as one byte, 1 or 0, then the
 * base state. The Parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.result.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ReservedMarkers;
import io.obdavia.core.communication.result.Result;

public class FobFirmwareUpdateResult extends Result {
    private boolean badParameterError;

    public static final Parcelable.Creator<FobFirmwareUpdateResult> CREATOR = new Parcelable.Creator<FobFirmwareUpdateResult>() {
        @Override
        public FobFirmwareUpdateResult createFromParcel(Parcel in) {
            return new FobFirmwareUpdateResult(in, null);
        }

        @Override
        public FobFirmwareUpdateResult[] newArray(int size) {
            return new FobFirmwareUpdateResult[size];
        }
    };

    /**
     * The ReservedMarkers argument is ignored and only tells this constructor apart from the
     * others; the CREATOR passes null.
     */
    public FobFirmwareUpdateResult(Parcel in, ReservedMarkers tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_RESULT";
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

    public FobFirmwareUpdateResult() {
    }

    public FobFirmwareUpdateResult(Parcel in) {
        // Any nonzero byte counts as true.
        badParameterError = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
