/*
 * Event carrying a MAC address string; it can only be created from a Parcel, where the string
 * comes before the base fields.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class MacAddressChangedEvent extends Event {

    public String macAddress;

    public MacAddressChangedEvent(Parcel parcel) {
        // The string is read before the base fields, matching writeToParcel; a null written string
        // comes back null.
        macAddress = parcel.readString();
        readFromParcel(parcel);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_MAC_ADDRESS_CHANGED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(macAddress);
        writeBaseToParcel(parcel, flags);
    }
    
    /**
     * Lets Parcel.readParcelable and similar calls rebuild the event through the parcel
     * constructor.
     */
    public static final Parcelable.Creator<MacAddressChangedEvent> CREATOR = new Parcelable.Creator<MacAddressChangedEvent>() {

        public MacAddressChangedEvent createFromParcel(Parcel parcel) {
            return new MacAddressChangedEvent(parcel);
        }

        public MacAddressChangedEvent[] newArray(int size) {
            return new MacAddressChangedEvent[size];
        }
    };

}
