/*
 * Holds the result of adding a time control entry: the new entry id, a flag for a full entry table
 * and the entry itself, with PinResult base state appended. The Parcel constructor and
 * writeToParcel share one field order: id, flag, entry, then base. That order differs from the
 * declaration order, so any new field must be added at the same position on both sides.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.TimeControlEntry;

public class AddTimeControlEntryResult extends PinResult {

    public static final Creator<AddTimeControlEntryResult> CREATOR = new Creator<AddTimeControlEntryResult>() {

        @Override
        public AddTimeControlEntryResult createFromParcel(final Parcel src) {
            return new AddTimeControlEntryResult(src);
        }

        @Override
        public AddTimeControlEntryResult[] newArray(final int size) {
            return new AddTimeControlEntryResult[size];
        }
    };

    private int newEntryId;

    private TimeControlEntry timeControlEntry;

    private boolean tooManyEntries;

    public AddTimeControlEntryResult() {
        super();
    }

    public AddTimeControlEntryResult(final Parcel src) {
        super();

        newEntryId = src.readInt();
        tooManyEntries = src.readByte() != 0;
        // readParcelable needs the TimeControlEntry class loader to find its CREATOR, and a null
        // entry written by writeParcelable comes back as null.
        timeControlEntry = src.readParcelable(TimeControlEntry.class.getClassLoader());

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_ADD_TIME_CONTROL_ENTRY_RESULT";
    }

    public int getNewEntryId() {
        return newEntryId;
    }

    public TimeControlEntry getTimeControlEntry() {
        return timeControlEntry;
    }

    public boolean getTooManyEntries() {
        return tooManyEntries;
    }

    public void setNewEntryId(final int newEntryId) {
        this.newEntryId = newEntryId;
    }

    public void setTimeControlEntry(final TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }

    public void setTooManyEntries(final boolean tooManyEntries) {
        this.tooManyEntries = tooManyEntries;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(newEntryId);
        // The flag is written before the entry, matching the read side rather than the field
        // declaration order.
        dest.writeByte((byte) (tooManyEntries ? 1 : 0));
        dest.writeParcelable(timeControlEntry, flags);

        writeBaseToParcel(dest, flags);
    }
}
