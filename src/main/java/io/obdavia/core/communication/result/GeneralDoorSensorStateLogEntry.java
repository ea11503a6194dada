/*
 * A door sensor state log entry that wraps a shared CommonBleDeviceLogEntryData and adds an
 * enabled flag. Index, timestamp and name come from the wrapped data, getLogType returns its
 * completion status, and getTriggerSource returns a fixed value.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.core.util.DateTime;

public class GeneralDoorSensorStateLogEntry implements DoorSensorStateLogEntry {
   private final CommonBleDeviceLogEntryData common;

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
      // A fixed -1, unlike the 125, 126 and 127 returned by the other entries in this package.
      return -1;
   }

   @Override
   public String getName() {
      return common.getName();
   }

   /**
    * Declared after the getters and false until setEnabled is called.
    */
   private boolean enabled;

   @Override
   public boolean isEnabled() {
      return enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The flag is written as one byte before the common data, and any nonzero byte reads back as
      // true.
      dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
      dest.writeParcelable(this.common, flags);
   }

   public GeneralDoorSensorStateLogEntry(CommonBleDeviceLogEntryData common) {
      this.common = common;
   }

   public GeneralDoorSensorStateLogEntry(Parcel in) {
      this.enabled = in.readByte() != 0;
      // The common data is read last because writeToParcel writes it last.
      this.common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
   }

   public static final Creator<GeneralDoorSensorStateLogEntry> CREATOR = new Creator<GeneralDoorSensorStateLogEntry>() {
      @Override
      public GeneralDoorSensorStateLogEntry createFromParcel(Parcel source) {
         return new GeneralDoorSensorStateLogEntry(source);
      }

      @Override
      public GeneralDoorSensorStateLogEntry[] newArray(int size) {
         return new GeneralDoorSensorStateLogEntry[size];
      }
   };
}
