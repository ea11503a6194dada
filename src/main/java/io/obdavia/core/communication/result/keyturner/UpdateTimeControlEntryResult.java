/*
 * Parcelable result that carries one TimeControlEntry next to the PinResult base state. The entry
 * is written with writeParcelable before the base fields and read back first with readParcelable,
 * so both sides share one order. The entry may be null: writeParcelable records a null marker, and
 * readParcelable then returns null.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.TimeControlEntry;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class UpdateTimeControlEntryResult extends PinResult {

    public static final Parcelable.Creator<UpdateTimeControlEntryResult> CREATOR = new Parcelable.Creator<UpdateTimeControlEntryResult>() {
        @Override public UpdateTimeControlEntryResult createFromParcel(Parcel in) { return new UpdateTimeControlEntryResult(in, null); }
        @Override public UpdateTimeControlEntryResult[] newArray(int size) { return new UpdateTimeControlEntryResult[size]; }
    };

    private TimeControlEntry timeControlEntry;

    public UpdateTimeControlEntryResult() {}
    public UpdateTimeControlEntryResult(Parcel in) {
        super();
        // Uses TimeControlEntry's class loader so that the nested Parcelable's CREATOR can be
        // found when unmarshalling.
        timeControlEntry = in.readParcelable(TimeControlEntry.class.getClassLoader());
        readBaseFromParcel(in);
    }
    public UpdateTimeControlEntryResult(Parcel in, DefaultConstructorMarker tag) {
        this(in);
    }


    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_UPDATE_TIME_CONTROL_ENTRY_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through to the entry's own writeToParcel.
        dest.writeParcelable(timeControlEntry, flags);
        writeBaseToParcel(dest, flags);
    }
}
