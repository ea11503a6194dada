/*
 * Holds the fields shared by the log entries in this package: an index, a timestamp, an auth id, a
 * name and a completion status. It also carries them across an Android Parcel. The
 * General*LogEntry classes wrap one instance, forward their index, timestamp, name and log-type
 * getters to it, and write it as a nested parcelable after their own fields.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public final class CommonBleDeviceLogEntryData implements Parcelable {

   protected final int index;
   protected final DateTime timestamp;
   protected final int authId;
   protected final String name;
   protected final short completionStatus;

   public CommonBleDeviceLogEntryData(final int index, final DateTime timestamp, final int authId, final String name,
                                      final short completionStatus) {
      this.index = index;
      this.timestamp = timestamp;
      this.authId = authId;
      this.name = name;
      this.completionStatus = completionStatus;
   }

   public CommonBleDeviceLogEntryData(final int index, final DateTime timestamp, final int authId, final String name) {
      // Entries built without a completion status get 0.
      this(index, timestamp, authId, name, (short) 0);
   }

   public short getCompletionStatus() {
      return completionStatus;
   }

   public DateTime getTimestamp() {
      return timestamp;
   }

   public int getIndex() {
      return index;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public String getName() {
      return name;
   }

   @Override
   public void writeToParcel(final Parcel dest, final int flags) {
      // A Parcel is read back by position, not by name, so this field order must match the Parcel
      // constructor exactly.
      dest.writeInt(index);
      dest.writeParcelable(timestamp, flags);
      dest.writeInt(authId);
      dest.writeString(name);
      // Parcel has no short writer, so the status is widened to an int here and narrowed back when
      // read.
      dest.writeInt(completionStatus);
   }

   public CommonBleDeviceLogEntryData(final Parcel in) {
      index = in.readInt();
      // DateTime's class loader is passed so that the nested DateTime can be found and
      // instantiated.
      timestamp = in.readParcelable(DateTime.class.getClassLoader());
      authId = in.readInt();
      name = in.readString();
      // The value was written from a short, so the narrowing cast gives back the original number.
      completionStatus = (short) in.readInt();
   }

   public static final Creator<CommonBleDeviceLogEntryData> CREATOR = new Creator<CommonBleDeviceLogEntryData>() {
      @Override
      public CommonBleDeviceLogEntryData createFromParcel(Parcel source) {
         return new CommonBleDeviceLogEntryData(source);
      }

      @Override
      public CommonBleDeviceLogEntryData[] newArray(int size) {
         return new CommonBleDeviceLogEntryData[size];
      }
   };
}
