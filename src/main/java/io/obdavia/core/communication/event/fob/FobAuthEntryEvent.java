/*
 * Carries one fob authorization entry (type, index, entry number and name) as an Event that can be
 * passed through a Parcel. writeToParcel writes the four own fields and then the base data, and
 * the Parcel constructor reads them back in the same order before calling readFromParcel, so both
 * lists must change together. The entry number also serves as the base nuki id through the
 * getNukiId and setNukiId overrides.
 */
package io.obdavia.core.communication.event.fob;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class FobAuthEntryEvent extends Event
{
    /**
     * Lets the Android runtime rebuild single instances through the Parcel constructor and
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<FobAuthEntryEvent> CREATOR = new Parcelable.Creator<FobAuthEntryEvent>()
    {
        @Override
        public FobAuthEntryEvent createFromParcel(Parcel parcel)
        {
            return new FobAuthEntryEvent(parcel);
        }

        @Override
        public FobAuthEntryEvent[] newArray(int size)
        {
            return new FobAuthEntryEvent[size];
        }
    };
    public int entryNumber;
    public int index;
    public String name;
    public byte type;

    public byte getType()
    {
        return this.type;
    }

    @Override
    public int getNukiId()
    {
        // Maps the base id onto entryNumber, so any caller asking this Event for its nuki id gets
        // the entry number.
        return this.entryNumber;
    }

    @Override
    public String getEventName()
    {
        return "io.obdavia.EVENT_AUTH_ENTRY";
    }

    public int getIndex()
    {
        return this.index;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getName()
    {
        return this.name;
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public void setNukiId(int entryNumber)
    {
        this.entryNumber = entryNumber;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // This order is the parcel format: the Parcel constructor reads type, index, entryNumber,
        // name and then base data in exactly this sequence.
        parcel.writeByte(this.type);
        parcel.writeInt(this.index);
        parcel.writeInt(this.entryNumber);
        // writeString accepts null, so an unset name comes back as null after the round trip.
        parcel.writeString(this.name);
        this.writeBaseToParcel(parcel, flags);
    }

    public FobAuthEntryEvent()
    {
    }

    public FobAuthEntryEvent(Parcel parcel)
    {
        this.type = parcel.readByte();
        this.index = parcel.readInt();
        this.entryNumber = parcel.readInt();
        this.name = parcel.readString();
        // Base fields are read last because writeToParcel appended them after the subclass fields.
        this.readFromParcel(parcel);
    }
}
