/*
 * A door sensor warning log entry that wraps a shared CommonBleDeviceLogEntryData and adds two
 * mutable bytes, a warning type and an ajar timeout. Index, timestamp and name are forwarded to
 * the wrapped data, getLogType returns its completion status, and getTriggerSource returns a fixed
 * value.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.core.util.DateTime;

public class GeneralDoorSensorWarningLogEntry implements DoorSensorWarningLogEntry {
   private final CommonBleDeviceLogEntryData common;

   @Override
   public Object getIndex() {
      // The int index is boxed to an Integer to fit the Object return type.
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
      // A fixed 125, the same value the door sensor action entry uses.
      return 125;
   }

   @Override
   public String getName() {
      return common.getName();
   }

   /**
    * Both bytes stay 0 until their setters are called.
    */
   private byte warningType;
   private byte ajarTimeout;

   @Override
   public byte getWarningType() {
      return warningType;
   }

   public void setWarningType(byte warningType) {
      this.warningType = warningType;
   }

   @Override
   public byte getAjarTimeout() {
      return ajarTimeout;
   }

   public void setAjarTimeout(byte ajarTimeout) {
      this.ajarTimeout = ajarTimeout;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The order is warningType, ajarTimeout, then the nested common data. Swapping the first two
      // writes would not fail, but each value would be read into the other field.
      dest.writeByte(this.warningType);
      dest.writeByte(this.ajarTimeout);
      dest.writeParcelable(this.common, flags);
   }

   public GeneralDoorSensorWarningLogEntry(CommonBleDeviceLogEntryData common) {
      this.common = common;
   }

   public GeneralDoorSensorWarningLogEntry(Parcel in) {
      // Reads in the same order as writeToParcel writes.
      this.warningType = in.readByte();
      this.ajarTimeout = in.readByte();
      this.common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
   }

   public static final Creator<GeneralDoorSensorWarningLogEntry> CREATOR = new Creator<GeneralDoorSensorWarningLogEntry>() {
      @Override
      public GeneralDoorSensorWarningLogEntry createFromParcel(Parcel source) {
         return new GeneralDoorSensorWarningLogEntry(source);
      }

      @Override
      public GeneralDoorSensorWarningLogEntry[] newArray(int size) {
         return new GeneralDoorSensorWarningLogEntry[size];
      }
   };

}
