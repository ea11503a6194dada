/*
 * A battery report event that carries voltage, a critical flag, a last lock action code and a
 * start temperature as a Parcelable. The fields are parceled in declaration order ahead of the
 * base Event state. toString prints them together with two fields inherited from Event.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class DoorBatteryReportEvent extends Event {
  public static final Parcelable.Creator<DoorBatteryReportEvent> CREATOR = new Parcelable.Creator<DoorBatteryReportEvent>() {
    @Override
    public DoorBatteryReportEvent createFromParcel(Parcel in) {
      return new DoorBatteryReportEvent(in);
    }

    @Override
    public DoorBatteryReportEvent[] newArray(int size) {
      return new DoorBatteryReportEvent[size];
    }
  };

  public int voltage;
  public boolean critical;
  public byte lastLockAction;
  public int startTemperature;

  public DoorBatteryReportEvent() {
  }

  @Override
  public String getEventName() {
    return "io.obdavia.EVENT_DOOR_BATTERY_REPORT";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getVoltage() {
    return this.voltage;
  }

  public void setVoltage(int voltage) {
    this.voltage = voltage;
  }

  public boolean getCritical() {
    return this.critical;
  }

  public void setCritical(boolean critical) {
    this.critical = critical;
  }

  public byte getLastLockAction() {
    return this.lastLockAction;
  }

  public void setLastLockAction(byte lastLockAction) {
    this.lastLockAction = lastLockAction;
  }

  public int getStartTemperature() {
    return this.startTemperature;
  }

  public void setStartTemperature(int startTemperature) {
    this.startTemperature = startTemperature;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is voltage, critical, lastLockAction, startTemperature, then the base state,
    // and the constructor reads the same sequence.
    dest.writeInt(voltage);
    // critical is stored as one byte, 1 or 0, and reads back as true for any non-zero byte.
    dest.writeByte(critical ? (byte) 1 : (byte) 0);
    dest.writeByte(lastLockAction);
    dest.writeInt(startTemperature);
    writeBaseToParcel(dest, flags);
  }

  public DoorBatteryReportEvent(Parcel in) {
    this.voltage = in.readInt();
    this.critical = in.readByte() != 0;
    this.lastLockAction = in.readByte();
    this.startTemperature = in.readInt();
    readFromParcel(in);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // lastLockAction prints as a signed number because byte is signed. A raw code of 200 stored in
    // the byte appears as -56.
    builder.append(getClass().getSimpleName())
      .append("{")
      .append("channel=")
      .append(channel)
      .append(", nukiId=")
      .append(nukiId)
      .append(", critical=")
      .append(critical)
      .append(", voltage=")
      .append(voltage)
      .append(", lastLockAction=")
      .append((int) lastLockAction)
      .append(", startTemperature=")
      .append(startTemperature)
      .append("}");
    return builder.toString();
  }
}
