/*
 * A firmware update log entry that wraps a shared CommonBleDeviceLogEntryData and adds a version
 * stored as a short array. Index, timestamp and name come from the wrapped data, getLogType
 * returns its completion status, and getTriggerSource returns a fixed value.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.util.DateTime;

public class GeneralFirmwareUpdateLogEntry implements FirmwareUpdateLogEntry {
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
      // A fixed 127, the highest of the trigger-source values used in this package.
      return 127;
   }

   @Override
   public String getName() {
      return common.getName();
   }

   /**
    * Null until setVersion is called. The array is stored and returned as the same reference, so a
    * caller that changes its elements changes this entry.
    */
   private short[] version;

   @Override
   public short[] getVersion() {
      return version;
   }

   public void setVersion(short[] version) {
      this.version = version;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The version is written through ParcelArrayHelper before the common data, and the Parcel
      // constructor reads it back with readShortArray in the same position.
      ParcelArrayHelper.writeShortArray(dest, this.version);
      dest.writeParcelable(this.common, flags);
   }

   public GeneralFirmwareUpdateLogEntry(CommonBleDeviceLogEntryData common) {
      this.common = common;
   }

   public GeneralFirmwareUpdateLogEntry(Parcel in) {
      // Must come first so that the nested common data is read from the right position.
      this.version = ParcelArrayHelper.readShortArray(in);
      this.common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
   }

   public static final Creator<GeneralFirmwareUpdateLogEntry> CREATOR = new Creator<GeneralFirmwareUpdateLogEntry>() {
      @Override
      public GeneralFirmwareUpdateLogEntry createFromParcel(Parcel source) {
         return new GeneralFirmwareUpdateLogEntry(source);
      }

      @Override
      public GeneralFirmwareUpdateLogEntry[] newArray(int size) {
         return new GeneralFirmwareUpdateLogEntry[size];
      }
   };
}
