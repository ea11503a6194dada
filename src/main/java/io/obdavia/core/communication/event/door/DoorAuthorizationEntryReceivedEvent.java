/*
 * Wraps one DeviceAuthEntry in a Parcelable event. The entry is nested with writeParcelable ahead
 * of the base Event state. Unlike the bridge event, the reader passes DeviceAuthEntry's class
 * loader directly instead of reading a class name from the parcel.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.DeviceAuthEntry;

public class DoorAuthorizationEntryReceivedEvent extends Event {
  public static final Parcelable.Creator<DoorAuthorizationEntryReceivedEvent> CREATOR = new Parcelable.Creator<DoorAuthorizationEntryReceivedEvent>() {
    @Override
    public DoorAuthorizationEntryReceivedEvent createFromParcel(Parcel in) {
      return new DoorAuthorizationEntryReceivedEvent(in);
    }

    @Override
    public DoorAuthorizationEntryReceivedEvent[] newArray(int size) {
      return new DoorAuthorizationEntryReceivedEvent[size];
    }
  };

  public DeviceAuthEntry authEntry;

  public DoorAuthorizationEntryReceivedEvent() {
  }

  @Override
  public String getEventName() {
    return "io.obdavia.EVENT_OPENER_AUTHORIZATION_ENTRY_RECEIVED";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public DeviceAuthEntry getAuthEntry() {
    return this.authEntry;
  }

  public void setAuthEntry(DeviceAuthEntry authEntry) {
    this.authEntry = authEntry;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the entry's class name along with its data and writes a null marker
    // when authEntry is null.
    dest.writeParcelable(authEntry, flags);
    writeBaseToParcel(dest, flags);
  }

  public DoorAuthorizationEntryReceivedEvent(Parcel in) {
    // The loader given here must be able to load whatever concrete class was recorded on write. A
    // null entry reads back as null.
    authEntry = in.readParcelable(DeviceAuthEntry.class.getClassLoader());
    readFromParcel(in);
  }
}
