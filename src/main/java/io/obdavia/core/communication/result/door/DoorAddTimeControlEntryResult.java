/*
 * Carries the result of adding a time control entry to a door, on top of DoorPinResult. It holds
 * the new entry id, a flag for when the entry table is full, and the entry itself. The values are
 * parceled as id, flag byte, nested entry, then base fields, and the Parcel constructor reads them
 * back in that order.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.TimeControlEntry;

public class DoorAddTimeControlEntryResult extends DoorPinResult {
    public static final Parcelable.Creator<DoorAddTimeControlEntryResult> CREATOR = new Parcelable.Creator<DoorAddTimeControlEntryResult>() {
        @Override
        public DoorAddTimeControlEntryResult createFromParcel(Parcel source) {
            return new DoorAddTimeControlEntryResult(source);
        }

        @Override
        public DoorAddTimeControlEntryResult[] newArray(int size) {
            return new DoorAddTimeControlEntryResult[size];
        }
    };
    private int newEntryId;
    private boolean tooManyEntries;
    /**
     * This field can only be set, with no getter in this class, but it is still written to and
     * read from the parcel.
     */
    private TimeControlEntry timeControlEntry;

    public DoorAddTimeControlEntryResult() {
    }

    public DoorAddTimeControlEntryResult(Parcel in) {
        this.newEntryId = in.readInt();
        this.tooManyEntries = (in.readByte() != 0);
        // readParcelable uses TimeControlEntry's class loader to find the concrete class named in
        // the parcel, and a null entry comes back as null.
        this.timeControlEntry = ((TimeControlEntry) in.readParcelable(TimeControlEntry.class.getClassLoader()));
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_ADD_TIME_CONTROL_ENTRY_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNewEntryId() {
        return this.newEntryId;
    }

    public boolean isTooManyEntries() {
        return this.tooManyEntries;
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
        dest.writeInt(this.newEntryId);
        // true is written as byte 1 and false as 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (this.tooManyEntries ? 1 : 0));
        dest.writeParcelable(this.timeControlEntry, flags);
        writeBaseToParcel(dest, flags);
    }
}
