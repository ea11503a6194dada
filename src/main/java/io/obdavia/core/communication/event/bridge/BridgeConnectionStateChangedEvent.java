/*
 * Reports a bridge's connection state as a Parcelable event: a name, two byte codes, connected,
 * paired and enabled flags, and an index with a total. writeToParcel and the Parcel constructor
 * fix one field order that both must share, with the base Event state last.
 */
package io.obdavia.core.communication.event.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class BridgeConnectionStateChangedEvent extends Event {
  /**
   * Android rebuilds instances through this public static CREATOR, which delegates to the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<BridgeConnectionStateChangedEvent> CREATOR = new Parcelable.Creator<BridgeConnectionStateChangedEvent>() {
    @Override
    public BridgeConnectionStateChangedEvent createFromParcel(Parcel in) {
      return new BridgeConnectionStateChangedEvent(in);
    }

    @Override
    public BridgeConnectionStateChangedEvent[] newArray(int size) {
      return new BridgeConnectionStateChangedEvent[size];
    }
  };

  public String name;
  public byte type;
  public byte status;
  public boolean connected;
  public boolean paired;
  public int index;
  public int total;
  public boolean enabled;

  public BridgeConnectionStateChangedEvent() {
  }

  @Override
  public String getEventName() {
    return "io.obdavia.EVENT_BRIDGE_CONNECTION_STATE_CHANGED";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public byte getType() {
    return this.type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public byte getStatus() {
    return this.status;
  }

  public void setStatus(byte status) {
    this.status = status;
  }

  public boolean getConnected() {
    return this.connected;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public boolean getPaired() {
    return this.paired;
  }

  public void setPaired(boolean paired) {
    this.paired = paired;
  }

  public int getIndex() {
    return this.index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getTotal() {
    return this.total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields go out in a fixed sequence that the Parcel constructor repeats exactly, because a
    // parcel carries no field names. A new field needs its write and read inserted at the same
    // position in both methods.
    dest.writeString(name);
    dest.writeByte(type);
    dest.writeByte(status);
    // Each flag is stored as one byte, 1 for true and 0 for false, and reads back as true for any
    // non-zero byte.
    dest.writeByte(connected ? (byte)1 : (byte)0);
    dest.writeByte(paired ? (byte)1 : (byte)0);
    dest.writeInt(index);
    dest.writeInt(total);
    dest.writeByte(enabled ? (byte)1 : (byte)0);
    // The base Event state goes last, matching readFromParcel at the end of the constructor.
    // Moving either call alone would shift every read that follows it.
    writeBaseToParcel(dest, flags);
  }

  /**
   * The eight reads mirror the eight writes in type and order, including enabled after total.
   */
  public BridgeConnectionStateChangedEvent(Parcel in) {
    this.name = in.readString();
    this.type = in.readByte();
    this.status = in.readByte();
    this.connected = in.readByte() != 0;
    this.paired = in.readByte() != 0;
    this.index = in.readInt();
    this.total = in.readInt();
    this.enabled = in.readByte() != 0;
    readFromParcel(in);
  }
}
