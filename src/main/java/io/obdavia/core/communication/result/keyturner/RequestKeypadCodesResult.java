/*
 * Parcelable result holding a count and a firmwareTooOld flag ahead of the inherited PinResult
 * fields. writeToParcel writes the count as an int, then the flag as one byte, then the base part.
 * The Parcel constructor reads them back in exactly that order.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RequestKeypadCodesResult extends PinResult {

    /**
     * Starts false; after a parcel round trip it is true only if a non-zero byte was read.
     */
    private boolean firmwareTooOld = false;

    private int count;

    public static final Parcelable.Creator<RequestKeypadCodesResult> CREATOR = new Parcelable.Creator<RequestKeypadCodesResult>() {
        @Override
        public RequestKeypadCodesResult createFromParcel(Parcel source) {
            return new RequestKeypadCodesResult(source);
        }

        @Override
        public RequestKeypadCodesResult[] newArray(int size) {
            return new RequestKeypadCodesResult[size];
        }
    };

    public RequestKeypadCodesResult() {
    }

    public RequestKeypadCodesResult(Parcel source) {
        // The int comes before the flag byte, matching writeToParcel; swapping the two reads would
        // misalign every value after them.
        count = source.readInt();
        firmwareTooOld = source.readByte() != 0;

        readBaseFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REQUEST_KEYPAD_CODES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeByte((byte) (firmwareTooOld ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }
}
