/*
 * Carries a bridge authorization entry between processes as an Android Parcelable event. Unlike
 * the door events, it writes the base Event state first, then the entry. The entry is preceded by
 * its runtime class name so the reader can find a class loader for whichever concrete
 * BridgeAuthEntry type was sent.
 */
package io.obdavia.core.communication.event.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;

import org.apache.log4j.Logger;

public class BridgeAuthorizationDataReceivedEvent extends Event {
  /**
   * Android rebuilds instances through this public static CREATOR, which hands each parcel to the
   * Parcel constructor.
   */
  public static final Parcelable.Creator<BridgeAuthorizationDataReceivedEvent> CREATOR = new Parcelable.Creator<BridgeAuthorizationDataReceivedEvent>() {
    @Override
    public BridgeAuthorizationDataReceivedEvent createFromParcel(Parcel in) {
      return new BridgeAuthorizationDataReceivedEvent(in);
    }

    @Override
    public BridgeAuthorizationDataReceivedEvent[] newArray(int size) {
      return new BridgeAuthorizationDataReceivedEvent[size];
    }
  };

  public BridgeAuthEntry authEntry;

  public BridgeAuthorizationDataReceivedEvent() {
  }

  @Override
  public String getEventName() {
    return "io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public BridgeAuthEntry getAuthEntry() {
    return this.authEntry;
  }

  public void setAuthEntry(BridgeAuthEntry authEntry) {
    this.authEntry = authEntry;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeBaseToParcel(dest, flags);
    // the concrete class name goes first so the reader can pick its class loader
    dest.writeString(authEntry.getClass().getName());
    dest.writeParcelable(authEntry, flags);
  }

  /**
   * Reads in the order writeToParcel wrote: base state, then class name, then entry. If the name
   * cannot be resolved or the entry fails to read, the exception is logged and authEntry stays
   * null instead of propagating.
   */
  public BridgeAuthorizationDataReceivedEvent(Parcel in) {
    readFromParcel(in);
    try {
      final Class<?> cls = Class.forName(in.readString());
      final ClassLoader loader = cls.getClassLoader();
      this.authEntry = in.readParcelable(loader);
    } catch (Exception e) {
      Logger.getLogger(BridgeAuthorizationDataReceivedEvent.class).error("could not read parceled object", e);
    }
  }
}
