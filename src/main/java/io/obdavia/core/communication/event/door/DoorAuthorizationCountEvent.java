/*
 * A Parcelable event that carries a single int count, identified by its event name constant.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorAuthorizationCountEvent extends Event {
  public static final Parcelable.Creator<DoorAuthorizationCountEvent> CREATOR = new Parcelable.Creator<DoorAuthorizationCountEvent>() {
    @Override
    public DoorAuthorizationCountEvent createFromParcel(Parcel in) {
      return new DoorAuthorizationCountEvent(in);
    }

    @Override
    public DoorAuthorizationCountEvent[] newArray(int size) {
      return new DoorAuthorizationCountEvent[size];
    }
  };

  public int count;

  public DoorAuthorizationCountEvent() {
  }

  @Override
  public String getEventName() {
    return "io.obdavia.EVENT_DOOR_AUTHORIZATION_COUNT";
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
  public void writeToParcel(Parcel dest, int flags) {
    // The count is written before the base Event state, and the Parcel constructor reads it back
    // in that same order.
    dest.writeInt(count);
    writeBaseToParcel(dest, flags);
  }

  public DoorAuthorizationCountEvent(Parcel in) {
    // The count must be read before readFromParcel so that the base state is taken from the right
    // position.
    this.count = in.readInt();
    readFromParcel(in);
  }
}
