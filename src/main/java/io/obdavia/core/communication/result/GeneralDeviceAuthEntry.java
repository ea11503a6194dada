/*
 * A device authorization entry built by composition. Every AuthEntry getter and setter is
 * forwarded to a wrapped CommonAuthEntry, while the device-only fields (auth id, type byte,
 * remote-access flag and smart-actions flag) are stored in this class. The wrapped entry is fixed
 * at construction, so changes made through the forwarding setters land in that shared object. copy
 * duplicates both layers. writeToParcel and the Parcel constructor round-trip all of the fields in
 * one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.core.util.DateTime;

public class GeneralDeviceAuthEntry implements DeviceAuthEntry {
   /**
    * Holds all the schedule, name, enabled and counter data. It is final and set only in the
    * constructors, so a null passed in would make every forwarded method throw
    * NullPointerException.
    */
   private final CommonAuthEntry commonAuthEntry;
   private int authId;
   /**
    * The type starts at 0, so a new entry reports isTypeZero as true until setType is called.
    */
   private byte type = 0;
   protected boolean remoteAllowed;
   /**
    * smartActionsEnabled starts false, and remoteAllowed also defaults to false as a field.
    */
   protected boolean smartActionsEnabled = false;

   /**
    * Every AuthEntry method from here through setAllowedUntilWeekdayTimeHour keeps no state of its
    * own. Each one passes straight to commonAuthEntry, and they are listed in no particular order.
    */
   @Override
   public boolean getAllowedOnWednesday() {
      return commonAuthEntry.getAllowedOnWednesday();
   }

   @Override
   public byte getAllowedWeekdays() {
      return commonAuthEntry.getAllowedWeekdays();
   }

   @Override
   public DateTime getAllowedUntil() {
      return commonAuthEntry.getAllowedUntil();
   }

   @Override
   public boolean getAllowedOnSaturday() {
      return commonAuthEntry.getAllowedOnSaturday();
   }

   @Override
   public boolean getAllowedOnTuesday() {
      return commonAuthEntry.getAllowedOnTuesday();
   }

   @Override
   public boolean getAllowedOnMonday() {
      return commonAuthEntry.getAllowedOnMonday();
   }

   @Override
   public boolean getAllowedOnFriday() {
      return commonAuthEntry.getAllowedOnFriday();
   }

   /**
    * Forwarded setters write into the wrapped CommonAuthEntry and not into a field of this class,
    * so any other holder of the same object sees the change.
    */
   @Override
   public void setAllowedFromWeekdayTimeMinute(int allowedFromWeekdayTimeMinute) {
      commonAuthEntry.setAllowedFromWeekdayTimeMinute(allowedFromWeekdayTimeMinute);
   }

   @Override
   public boolean getAllowedOnSunday() {
      return commonAuthEntry.getAllowedOnSunday();
   }

   @Override
   public boolean getAllowedOnThursday() {
      return commonAuthEntry.getAllowedOnThursday();
   }

   @Override
   public int getAllowedFromWeekdayTimeMinute() {
      return commonAuthEntry.getAllowedFromWeekdayTimeMinute();
   }

   @Override
   public boolean getAllowedOnAllWeekdays() {
      return commonAuthEntry.getAllowedOnAllWeekdays();
   }

   @Override
   public int getLockCount() {
      return commonAuthEntry.getLockCount();
   }

   @Override
   public void setAllowedFromWeekdayTimeHour(int allowedFromWeekdayTimeHour) {
      commonAuthEntry.setAllowedFromWeekdayTimeHour(allowedFromWeekdayTimeHour);
   }

   @Override
   public DateTime getLastActive() {
      return commonAuthEntry.getLastActive();
   }

   @Override
   public DateTime getCreated() {
      return commonAuthEntry.getCreated();
   }

   @Override
   public boolean getTimeLimited() {
      return commonAuthEntry.getTimeLimited();
   }

   @Override
   public int getAllowedFromWeekdayTimeHour() {
      return commonAuthEntry.getAllowedFromWeekdayTimeHour();
   }

   @Override
   public int getAllowedUntilWeekdayTimeMinute() {
      return commonAuthEntry.getAllowedUntilWeekdayTimeMinute();
   }

   @Override
   public DateTime getAllowedFrom() {
      return commonAuthEntry.getAllowedFrom();
   }

   @Override
   public void setAllowedUntilWeekdayTimeMinute(int allowedUntilWeekdayTimeMinute) {
      commonAuthEntry.setAllowedUntilWeekdayTimeMinute(allowedUntilWeekdayTimeMinute);
   }

   @Override
   public void setAllowedOnSunday(boolean allowedOnSunday) {
      commonAuthEntry.setAllowedOnSunday(allowedOnSunday);
   }

   @Override
   public void setAllowedOnMonday(boolean allowedOnMonday) {
      commonAuthEntry.setAllowedOnMonday(allowedOnMonday);
   }

   @Override
   public void setAllowedOnThursday(boolean allowedOnThursday) {
      commonAuthEntry.setAllowedOnThursday(allowedOnThursday);
   }

   @Override
   public void setCreated(DateTime created) {
      commonAuthEntry.setCreated(created);
   }

   @Override
   public void setTimeLimited(boolean timeLimited) {
      commonAuthEntry.setTimeLimited(timeLimited);
   }

   @Override
   public String getName() {
      return commonAuthEntry.getName();
   }

   @Override
   public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays) {
      commonAuthEntry.setAllowedOnAllWeekdays(allowedOnAllWeekdays);
   }

   @Override
   public void setAllowedWeekdays(byte allowedWeekdays) {
      commonAuthEntry.setAllowedWeekdays(allowedWeekdays);
   }

   @Override
   public void setLastActive(DateTime lastActive) {
      commonAuthEntry.setLastActive(lastActive);
   }

   @Override
   public void setLockCount(int lockCount) {
      commonAuthEntry.setLockCount(lockCount);
   }

   @Override
   public void setAllowedUntil(DateTime allowedUntil) {
      commonAuthEntry.setAllowedUntil(allowedUntil);
   }

   @Override
   public boolean isEnabled() {
      return commonAuthEntry.isEnabled();
   }

   @Override
   public void setAllowedOnSaturday(boolean allowedOnSaturday) {
      commonAuthEntry.setAllowedOnSaturday(allowedOnSaturday);
   }

   @Override
   public void setAllowedOnWednesday(boolean allowedOnWednesday) {
      commonAuthEntry.setAllowedOnWednesday(allowedOnWednesday);
   }

   @Override
   public void setAllowedOnTuesday(boolean allowedOnTuesday) {
      commonAuthEntry.setAllowedOnTuesday(allowedOnTuesday);
   }

   @Override
   public void setAllowedOnFriday(boolean allowedOnFriday) {
      commonAuthEntry.setAllowedOnFriday(allowedOnFriday);
   }

   @Override
   public void setEnabled(boolean enabled) {
      commonAuthEntry.setEnabled(enabled);
   }

   @Override
   public void setName(String name) {
      commonAuthEntry.setName(name);
   }

   @Override
   public int getAllowedUntilWeekdayTimeHour() {
      return commonAuthEntry.getAllowedUntilWeekdayTimeHour();
   }

   @Override
   public void setAllowedFrom(DateTime allowedFrom) {
      commonAuthEntry.setAllowedFrom(allowedFrom);
   }

   @Override
   public void setAllowedUntilWeekdayTimeHour(int allowedUntilWeekdayTimeHour) {
      commonAuthEntry.setAllowedUntilWeekdayTimeHour(allowedUntilWeekdayTimeHour);
   }


   /**
    * These checks compare the raw byte. For example, a type of 1 or 4 makes all four checks return
    * false.
    */
   @Override
   public boolean isTypeZero() {
      return type == 0;
   }

   @Override
   public boolean isTypeTwo() {
      return type == 2;
   }

   @Override
   public boolean isTypeThree() {
      return type == 3;
   }

   @Override
   public boolean isTypeFive() {
      return type == 5;
   }

   @Override
   public boolean isRemoteAllowed() {
      return this.remoteAllowed;
   }

   @Override
   public void setRemoteAllowed(boolean remoteAllowed) {
      this.remoteAllowed = remoteAllowed;
   }

   @Override
   public int getAuthId() {
      return authId;
   }

   @Override
   public void setAuthId(int authId) {
      this.authId = authId;
   }

   @Override
   public byte getType() {
      return type;
   }

   @Override
   public void setType(byte type) {
      this.type = type;
   }

   /**
    * Builds the new entry around the result of commonAuthEntry.copy(), not around the same
    * reference, and then copies the four device fields.
    */
   @Override
   public DeviceAuthEntry copy() {
      GeneralDeviceAuthEntry copy = new GeneralDeviceAuthEntry(commonAuthEntry.copy());
      // The constructor only accepts the wrapped entry, so the device fields are assigned one by
      // one. Any new device field must be added here too, or copies will carry its default value.
      copy.authId = this.authId;
      copy.type = this.type;
      copy.remoteAllowed = this.remoteAllowed;
      copy.smartActionsEnabled = this.smartActionsEnabled;
      return copy;
   }

   @Override
   public boolean isSmartActionsEnabled() {
      return smartActionsEnabled;
   }

   @Override
   public void setSmartActionsEnabled(boolean smartActionsEnabled) {
      this.smartActionsEnabled = smartActionsEnabled;
   }

   @Override
   public String toString() {
      // The output nests commonAuthEntry's own toString inside the braces.
      return getClass().getSimpleName() + "{" +
            "authId=" + authId +
            ", type=" + type +
            ", remoteAllowed=" + remoteAllowed +
            ", smartActionsEnabled=" + smartActionsEnabled +
            ", commonAuthEntry=" + commonAuthEntry +
            '}';
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Fields are written in this order: authId, type, remoteAllowed, smartActionsEnabled, then
      // the wrapped entry. The Parcel constructor reads them in the same order, so any new field
      // must go at the same position in both.
      dest.writeInt(this.authId);
      dest.writeByte(this.type);
      // Each boolean is written as a single byte: 1 for true and 0 for false.
      dest.writeByte(this.remoteAllowed ? (byte) 1 : (byte) 0);
      dest.writeByte(this.smartActionsEnabled ? (byte) 1 : (byte) 0);
      dest.writeParcelable(this.commonAuthEntry, flags);
   }

   /**
    * The device fields keep their defaults: authId 0, type 0 and both flags false.
    */
   public GeneralDeviceAuthEntry(CommonAuthEntry commonAuthEntry) {
      this.commonAuthEntry = commonAuthEntry;
   }

   public GeneralDeviceAuthEntry(Parcel in) {
      this.authId = in.readInt();
      this.type = in.readByte();
      // Any nonzero byte reads back as true, so a written 1 becomes true again.
      this.remoteAllowed = in.readByte() != 0;
      this.smartActionsEnabled = in.readByte() != 0;
      // CommonAuthEntry's class loader is passed so that the nested entry can be instantiated.
      this.commonAuthEntry = in.readParcelable(CommonAuthEntry.class.getClassLoader());
   }

   /**
    * Parcelable requires this object so that the framework can rebuild single entries and arrays
    * from a Parcel.
    */
   public static final Creator<GeneralDeviceAuthEntry> CREATOR = new Creator<GeneralDeviceAuthEntry>() {
      @Override
      public GeneralDeviceAuthEntry createFromParcel(Parcel source) {
         return new GeneralDeviceAuthEntry(source);
      }

      @Override
      public GeneralDeviceAuthEntry[] newArray(int size) {
         return new GeneralDeviceAuthEntry[size];
      }
   };
}
