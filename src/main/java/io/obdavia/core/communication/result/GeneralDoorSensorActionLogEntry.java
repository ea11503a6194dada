/*
 * A door sensor action log entry that wraps a shared CommonBleDeviceLogEntryData and adds a
 * mutable state byte. Its LogEntry getters read from the wrapped data: getLogType returns the
 * completion status, and getTriggerSource returns a fixed value.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.core.util.DateTime;

public class GeneralDoorSensorActionLogEntry implements DoorSensorActionLogEntry {
   private final CommonBleDeviceLogEntryData common;

   /**
    * Stays 0 until setState is called.
    */
   private byte state;

   @Override
   public Object getIndex() {
      return common.getIndex();
   }

   @Override
   public DateTime getTimestamp2() {
      return common.getTimestamp();
   }

   @Override
   public short getLogType() {
      return common.getCompletionStatus();
   }

   @Override
   public byte getTriggerSource() {
      // A fixed 125, the same value the warning entry uses; it does not come from the wrapped
      // data.
      return 125;
   }

   @Override
   public String getName() {
      return common.getName();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public byte getState() {
      return state;
   }

   public void setState(byte state) {
      this.state = state;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The state byte is written before the nested common data, and the Parcel constructor reads
      // them in the same order.
      dest.writeByte(this.state);
      dest.writeParcelable(this.common, flags);
   }

   public GeneralDoorSensorActionLogEntry(CommonBleDeviceLogEntryData common) {
      this.common = common;
   }

   public GeneralDoorSensorActionLogEntry(Parcel in) {
      this.state = in.readByte();
      // The wrapped data's class loader is passed so that its CREATOR can be found.
      this.common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
   }

   public static final Creator<GeneralDoorSensorActionLogEntry> CREATOR = new Creator<GeneralDoorSensorActionLogEntry>() {
      @Override
      public GeneralDoorSensorActionLogEntry createFromParcel(Parcel source) {
         return new GeneralDoorSensorActionLogEntry(source);
      }

      @Override
      public GeneralDoorSensorActionLogEntry[] newArray(int size) {
         return new GeneralDoorSensorActionLogEntry[size];
      }
   };

}
