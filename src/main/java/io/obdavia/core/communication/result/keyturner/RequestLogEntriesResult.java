/*
 * Parcelable result that carries a nullable logEnabled flag, a count and a firmwareTooOld flag
 * ahead of the inherited PinResult fields. writeToParcel writes them in that order and then the
 * base part. The Parcel constructor reads them back in the same order, and CREATOR calls that
 * constructor.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;

public class RequestLogEntriesResult extends PinResult {

    private boolean firmwareTooOld = false;

    /**
     * Boxed so it holds three states, null, true or false; writeValue tags the type so readValue
     * can restore null.
     */
    private Boolean logEnabled;

    private int count;

    public static final Parcelable.Creator<RequestLogEntriesResult> CREATOR = new Parcelable.Creator<RequestLogEntriesResult>() {

        @Override
        public RequestLogEntriesResult createFromParcel(Parcel source) {
            return new RequestLogEntriesResult(source);
        }

        @Override
        public RequestLogEntriesResult[] newArray(int size) {
            return new RequestLogEntriesResult[size];
        }

    };

    public RequestLogEntriesResult() {
    }

    public RequestLogEntriesResult(Parcel source) {
        // Read order here (logEnabled, count, firmwareTooOld, base) must stay the same as in
        // writeToParcel.
        logEnabled = (Boolean) source.readValue(Boolean.class.getClassLoader());
        count = source.readInt();
        firmwareTooOld = source.readByte() != 0;

        readBaseFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REQUEST_LOG_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFirmwareTooOld() {
        return firmwareTooOld;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    public void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(logEnabled);
        dest.writeInt(count);
        // One byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte((byte) (firmwareTooOld ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }
}
