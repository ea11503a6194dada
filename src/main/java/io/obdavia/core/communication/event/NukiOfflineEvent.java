/*
 * Event with no payload beyond the base fields, so its parcel holds only nukiId, channel and
 * transactionId.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class NukiOfflineEvent extends Event {

    public NukiOfflineEvent() {
    }

    /**
     * Parameter order is nukiId, transactionId, channel, which differs from the parcel order
     * nukiId, channel, transactionId; callers must pass arguments by this signature.
     */
    public NukiOfflineEvent(int nukiId, int transactionId, int channel) {
        setNukiId(nukiId);
        setChannel(channel);
        setTransactionId(transactionId);
    }

    /**
     * Delegates wholly to readFromParcel, mirroring writeToParcel.
     */
    public NukiOfflineEvent(Parcel parcel) {
    	readFromParcel(parcel);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_KEYTURNER_OFFLINE";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writeBaseToParcel(parcel, flags);
    }

    public static final Parcelable.Creator<NukiOfflineEvent> CREATOR = new Parcelable.Creator<NukiOfflineEvent>() {

        @Override
        public NukiOfflineEvent createFromParcel(Parcel parcel) {
            return new NukiOfflineEvent(parcel);
        }

        @Override
        public NukiOfflineEvent[] newArray(int size) {
            return new NukiOfflineEvent[size];
        }
    };

}
