/*
 * Reports an authorization count as a parcelable Event. It can be built empty, from explicit id,
 * transaction and channel values, or from a Parcel; in the Parcel form the count int comes before
 * the base Event data, matching writeToParcel.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class AuthorizationCountEvent extends Event
{
    public static final Parcelable.Creator<AuthorizationCountEvent> CREATOR = new Parcelable.Creator<AuthorizationCountEvent>()
    {
        @Override
        public AuthorizationCountEvent createFromParcel(Parcel parcel)
        {
            return new AuthorizationCountEvent(parcel);
        }

        @Override
        public AuthorizationCountEvent[] newArray(int size)
        {
            return new AuthorizationCountEvent[size];
        }
    };
    public int count;

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_AUTHORIZATION_COUNT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.count);
        this.writeBaseToParcel(parcel, flags);
    }

    public AuthorizationCountEvent()
    {
    }

    /**
     * Fills the base fields through their setters rather than directly. The count is stored as
     * given, with no range check, so zero or negative values pass through.
     */
    public AuthorizationCountEvent(int nukiId, int transactionId, int count, int channel)
    {
        this.count = count;
        this.setNukiId(nukiId);
        this.setTransactionId(transactionId);
        this.setChannel(channel);
    }

    public AuthorizationCountEvent(Parcel parcel) {
        // Must read the count before readFromParcel, since writeToParcel wrote it before the base
        // data.
        this.count = parcel.readInt();
        this.readFromParcel(parcel);
    }

}
