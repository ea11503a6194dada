/*
 * Parcels the result of an opener request to enable logging, carrying one nested LogEntry before
 * the inherited pin result data. writeToParcel flattens the entry with writeParcelable and the
 * parcel constructor restores it with readParcelable, then both hand off to the base helpers, so
 * the order (entry, then base) must match on both sides.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.LogEntry;

public class OpenerRequestEnableLoggingResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRequestEnableLoggingResult> CREATOR = new Parcelable.Creator<OpenerRequestEnableLoggingResult>() {
        @Override
        public OpenerRequestEnableLoggingResult createFromParcel(Parcel in) {
            return new OpenerRequestEnableLoggingResult(in);
        }

        @Override
        public OpenerRequestEnableLoggingResult[] newArray(int size) {
            return new OpenerRequestEnableLoggingResult[size];
        }
    };

    /**
     * May be null; writeParcelable records a null marker and readParcelable returns null for it,
     * so a missing entry survives the round trip.
     */
    private LogEntry newestEntry;

    public OpenerRequestEnableLoggingResult() {
    }

    public OpenerRequestEnableLoggingResult(Parcel in) {
        // LogEntry's class loader is passed so the platform can find LogEntry's creator when
        // unparceling it.
        newestEntry = in.readParcelable(LogEntry.class.getClassLoader());

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REQUEST_ENABLE_LOGGING_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LogEntry getNewestEntry() {
        return newestEntry;
    }

    public void setNewestEntry(LogEntry newestEntry) {
        this.newestEntry = newestEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested entry's own writeToParcel.
        dest.writeParcelable(newestEntry, flags);

        writeBaseToParcel(dest, flags);
    }
}
