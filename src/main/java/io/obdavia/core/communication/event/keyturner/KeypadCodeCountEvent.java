/*
 * Reports a keypad code count as a parcelable Event holding a single int. The count is serialized
 * ahead of the base Event data and the Parcel constructor reads it back first, so both sides keep
 * the same order.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class KeypadCodeCountEvent extends Event
{
    /**
     * Rebuilds events from a Parcel through the Parcel constructor and allocates typed arrays for
     * the runtime.
     */
    public static final Parcelable.Creator<KeypadCodeCountEvent> CREATOR = new Parcelable.Creator<KeypadCodeCountEvent>()
    {
        @Override
        public KeypadCodeCountEvent createFromParcel(Parcel parcel)
        {
            return new KeypadCodeCountEvent(parcel);
        }

        @Override
        public KeypadCodeCountEvent[] newArray(int size)
        {
            return new KeypadCodeCountEvent[size];
        }
    };
    public int count;

    @Override
    public String getEventName()
    {
        return "io.obdavia.EVENT_KEYPAD_CODE_COUNT";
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

    public void setCount(int count)
    {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The count goes before the base data; the Parcel constructor relies on this order.
        parcel.writeInt(this.count);
        this.writeBaseToParcel(parcel, flags);
    }

    public KeypadCodeCountEvent()
    {
    }

    public KeypadCodeCountEvent(Parcel parcel)
    {
        // Reads the count before the base data to match writeToParcel.
        this.count = parcel.readInt();
        this.readFromParcel(parcel);
    }
}
