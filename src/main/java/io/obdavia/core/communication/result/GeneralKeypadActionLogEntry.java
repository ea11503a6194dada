/*
 * A keypad action log entry that wraps a shared CommonBleDeviceLogEntryData and adds two mutable
 * bytes, a lock action and a source. Index, timestamp and name come from the wrapped data,
 * getLogType returns its completion status, and getTriggerSource returns a fixed value.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.core.util.DateTime;

public class GeneralKeypadActionLogEntry implements KeypadActionLogEntry {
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
      // A fixed 126, different from the values used by the door sensor and firmware entries.
      return 126;
   }

   @Override
   public String getName() {
      return common.getName();
   }

   /**
    * Returned by getKeypadAction and set through setLockAction, so the getter and setter names do
    * not match. Both bytes stay 0 until they are set.
    */
   private byte lockAction;
   private byte source;

   @Override
   public byte getKeypadAction() {
      return lockAction;
   }

   public byte getSource() {
      return source;
   }

   public void setSource(byte source) {
      this.source = source;
   }

   public void setLockAction(byte lockAction) {
      this.lockAction = lockAction;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The order is lockAction, source, then the nested common data, matching the reads in the
      // Parcel constructor.
      dest.writeByte(this.lockAction);
      dest.writeByte(this.source);
      dest.writeParcelable(this.common, flags);
   }

   public GeneralKeypadActionLogEntry(CommonBleDeviceLogEntryData common) {
      this.common = common;
   }

   public GeneralKeypadActionLogEntry(Parcel in) {
      // The two bytes must be read in the same order they were written, or each would land in the
      // other field.
      this.lockAction = in.readByte();
      this.source = in.readByte();
      this.common = in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
   }

   public static final Creator<GeneralKeypadActionLogEntry> CREATOR = new Creator<GeneralKeypadActionLogEntry>() {
      @Override
      public GeneralKeypadActionLogEntry createFromParcel(Parcel source) {
         return new GeneralKeypadActionLogEntry(source);
      }

      @Override
      public GeneralKeypadActionLogEntry[] newArray(int size) {
         return new GeneralKeypadActionLogEntry[size];
      }
   };

}
