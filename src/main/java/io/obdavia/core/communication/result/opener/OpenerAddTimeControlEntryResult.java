/*
 * Carries the outcome of adding a time-control entry to an opener: the new entry id, a flag saying
 * the entry limit was reached, and the entry itself. It is a Parcelable that writes its own fields
 * first and then the inherited base fields. The Parcel constructor must read them back in that
 * same order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.TimeControlEntry;

public class OpenerAddTimeControlEntryResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerAddTimeControlEntryResult> CREATOR = new Parcelable.Creator<OpenerAddTimeControlEntryResult>() {
        @Override
        public OpenerAddTimeControlEntryResult createFromParcel(Parcel in) {
            return new OpenerAddTimeControlEntryResult(in);
        }
    
        @Override
        public OpenerAddTimeControlEntryResult[] newArray(int size) {
            return new OpenerAddTimeControlEntryResult[size];
        }
    };
    
    /**
     * Set through setNewEntryId and carried through the parcel. No getter for it appears here.
     */
    private int newEntryId;
    private boolean tooManyEntries;
    private TimeControlEntry timeControlEntry;
    
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_ADD_TIME_CONTROL_ENTRY_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public TimeControlEntry getTimeControlEntry() {
        return timeControlEntry;
    }
    
    public boolean isTooManyEntries() {
        return tooManyEntries;
    }
    
    public void setNewEntryId(int newEntryId) {
        this.newEntryId = newEntryId;
    }
    
    public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }
    
    public void setTooManyEntries(boolean tooManyEntries) {
        this.tooManyEntries = tooManyEntries;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(newEntryId);
        dest.writeByte((byte) (tooManyEntries ? 1 : 0));
        // writeParcelable also accepts a null entry, so a rejected add can be parceled without a
        // TimeControlEntry attached.
        dest.writeParcelable(timeControlEntry, flags);
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerAddTimeControlEntryResult() {}
    
    /**
     * Mirrors writeToParcel: id, flag byte, nested entry, then the base fields.
     */
    public OpenerAddTimeControlEntryResult(Parcel in) {
        newEntryId = in.readInt();
        tooManyEntries = in.readByte() != 0;
        // The nested entry is loaded with TimeControlEntry's class loader, so its concrete class
        // resolves when the parcel is unpacked in another context.
        timeControlEntry = (TimeControlEntry) in.readParcelable(TimeControlEntry.class.getClassLoader());
        readBaseFromParcel(in);
    }
}
