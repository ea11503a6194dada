/*
 * Wraps one received AuthEntry in a parcelable Event. The entry is written with writeValue, which
 * records a type tag so that readValue can rebuild it, and is read back with AuthEntry's class
 * loader before the base data is restored. Like the count event, it can be built empty, from
 * explicit ids and an entry, or from a Parcel.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.AuthEntry;

public class AuthorizationEntryReceivedEvent extends Event
{
    public static final Parcelable.Creator<AuthorizationEntryReceivedEvent> CREATOR = new Parcelable.Creator<AuthorizationEntryReceivedEvent>()
    {
        @Override
        public AuthorizationEntryReceivedEvent createFromParcel(Parcel parcel)
        {
            return new AuthorizationEntryReceivedEvent(parcel);
        }

        @Override
        public AuthorizationEntryReceivedEvent[] newArray(int size)
        {
            return new AuthorizationEntryReceivedEvent[size];
        }
    };
    /**
     * May be null, both after the no-arg constructor and after a null entry has gone through a
     * Parcel.
     */
    public AuthEntry entry;

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_AUTHORIZATION_ENTRY_RECEIVED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AuthEntry getEntry() {
        return this.entry;
    }

    public void setEntry(AuthEntry entry) {
        this.entry = entry;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The entry comes before the base fields; the Parcel constructor depends on that order.
        parcel.writeValue(this.entry);
        this.writeBaseToParcel(parcel, flags);
    }

    public AuthorizationEntryReceivedEvent()
    {
    }

    /**
     * Keeps the given entry reference as passed; a null entry is accepted and later written as a
     * null value.
     */
    public AuthorizationEntryReceivedEvent(int nukiId, int transactionId, AuthEntry entry, int channel)
    {
        this.entry = entry;
        this.setNukiId(nukiId);
        this.setTransactionId(transactionId);
        this.setChannel(channel);
    }

    public AuthorizationEntryReceivedEvent(Parcel parcel) {
        // entry was written with writeValue, so it is read back the same way
        this.entry = (AuthEntry)parcel.readValue(AuthEntry.class.getClassLoader());
        this.readFromParcel(parcel);
    }
}
