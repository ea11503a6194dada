/*
 * Parcelable result that adds one flag, firmwareTooOld, to the state kept by PinResult.
 * writeToParcel puts the flag first as one byte and then the base state, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.SetDebugSettingsTag;

public class SetDebugSettingsResult extends PinResult {

    public static final Parcelable.Creator<SetDebugSettingsResult> CREATOR = new Parcelable.Creator<SetDebugSettingsResult>() {
        @Override public SetDebugSettingsResult createFromParcel(Parcel in) { return new SetDebugSettingsResult(in, null); }
        @Override public SetDebugSettingsResult[] newArray(int size) { return new SetDebugSettingsResult[size]; }
    };

    /**
     * Defaults to false and is changed only through setFirmwareTooOld; this class has no getter
     * for it.
     */
    private boolean firmwareTooOld = false;

    public SetDebugSettingsResult() {}
    public SetDebugSettingsResult(Parcel in) {
        super();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel emits.
        firmwareTooOld = in.readByte() != 0;
        readBaseFromParcel(in);
    }
    public SetDebugSettingsResult(Parcel in, SetDebugSettingsTag tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_DEBUG_SETTINGS_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (firmwareTooOld ? 1 :0));
        writeBaseToParcel(dest, flags);
    }
}
