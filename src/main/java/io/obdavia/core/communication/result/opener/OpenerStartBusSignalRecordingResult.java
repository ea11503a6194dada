/*
 * Parcels the result of starting an opener bus signal recording, holding accepted and complete
 * flags before the inherited pin result data. Each flag is written as one byte (1 or 0) and read
 * back as true for any non-zero byte. The order accepted, complete, then base must be the same in
 * writeToParcel and in the parcel constructor, which CREATOR uses to rebuild instances.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerStartBusSignalRecordingResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerStartBusSignalRecordingResult> CREATOR = new Parcelable.Creator<OpenerStartBusSignalRecordingResult>() {
        @Override
        public OpenerStartBusSignalRecordingResult createFromParcel(Parcel in) {
            return new OpenerStartBusSignalRecordingResult(in);
        }

        @Override
        public OpenerStartBusSignalRecordingResult[] newArray(int size) {
            return new OpenerStartBusSignalRecordingResult[size];
        }
    };

    /**
     * Both flags start false, so a result built with the empty constructor parcels as two 0 bytes.
     */
    private boolean accepted = false;
    private boolean complete = false;

    public OpenerStartBusSignalRecordingResult() {
    }

    public OpenerStartBusSignalRecordingResult(Parcel in) {
        // Reads accepted before complete because writeToParcel writes them in that order; swapping
        // them would exchange the two flags without any error.
        accepted = in.readByte() != 0;
        complete = in.readByte() != 0;

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_BUS_SIGNAL_RECORDING_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes a single byte, so the constructor must use readByte for both before the
        // base data begins.
        dest.writeByte(accepted ? (byte) 1 : (byte) 0);
        dest.writeByte(complete ? (byte) 1 : (byte) 0);

        writeBaseToParcel(dest, flags);
    }
}
