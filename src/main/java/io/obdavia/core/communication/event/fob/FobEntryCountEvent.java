/*
 * Reports a fob entry count as a parcelable Event whose only own field is the count. The int is
 * written ahead of the base Event data and read back first in the Parcel constructor, so the base
 * read and write calls must stay after it.
 */
package io.obdavia.core.communication.event.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class FobEntryCountEvent extends Event
{
    /**
     * Used by the Android runtime to recreate the event from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FobEntryCountEvent> CREATOR = new Parcelable.Creator<FobEntryCountEvent>()
    {
        @Override
        public FobEntryCountEvent createFromParcel(Parcel parcel)
        {
            return new FobEntryCountEvent(parcel);
        }

        @Override
        public FobEntryCountEvent[] newArray(int size)
        {
            return new FobEntryCountEvent[size];
        }
    };
    public int count;

    @Override
    public String getEventName()
    {
        return "io.obdavia.EVENT_FOB_AUTH_COUNT";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The count goes first so that the constructor can read it before the base fields.
        parcel.writeInt(this.count);
        this.writeBaseToParcel(parcel, flags);
    }

    public FobEntryCountEvent()
    {
    }

    public FobEntryCountEvent(Parcel parcel)
    {
        // Reading order mirrors writeToParcel; swapping these two steps would misread the base
        // data as the count.
        this.count = parcel.readInt();
        this.readFromParcel(parcel);
    }
}
