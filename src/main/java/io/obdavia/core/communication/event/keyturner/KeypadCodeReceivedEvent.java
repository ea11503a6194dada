/*
 * Wraps one received KeypadAuthEntry in a parcelable Event. The entry is written with writeValue
 * ahead of the base Event data, and the Parcel constructor reads it back with readValue and
 * KeypadAuthEntry's class loader before restoring the base fields, so a null entry comes back as
 * null.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.KeypadAuthEntry;

public class KeypadCodeReceivedEvent extends Event
{
    public static final Parcelable.Creator<KeypadCodeReceivedEvent> CREATOR = new Parcelable.Creator<KeypadCodeReceivedEvent>()
    {
        @Override
        public KeypadCodeReceivedEvent createFromParcel(Parcel parcel)
        {
            return new KeypadCodeReceivedEvent(parcel);
        }

        @Override
        public KeypadCodeReceivedEvent[] newArray(int size)
        {
            return new KeypadCodeReceivedEvent[size];
        }
    };
    /**
     * May be null, both after the no-arg constructor and after a null entry has gone through a
     * Parcel.
     */
    public KeypadAuthEntry entry;

    @Override
    public String getEventName()
    {
        return "io.obdavia.EVENT_KEYPAD_CODE_RECEIVED";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public KeypadAuthEntry getEntry()
    {
        return this.entry;
    }

    public void setEntry(KeypadAuthEntry entry)
    {
        this.entry = entry;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Entry first, base data second; reversing this would make the constructor read base data
        // as the entry.
        parcel.writeValue(this.entry);
        this.writeBaseToParcel(parcel, flags);
    }

    public KeypadCodeReceivedEvent()
    {
    }

    public KeypadCodeReceivedEvent(Parcel parcel)
    {
        // entry was written with writeValue, so it is read back the same way
        this.entry = (KeypadAuthEntry)parcel.readValue(KeypadAuthEntry.class.getClassLoader());
        this.readFromParcel(parcel);
    }
}
