/*
 * Holds one authorization entry's settings, including an optional time limit, and moves them
 * through Android Parcels. The weekday selection lives in two forms: the allowedWeekdays byte, and
 * eight booleans made of one per day plus an all-weekdays flag. The setters keep the booleans
 * consistent: setting the byte or the all-weekdays flag rewrites every day, and clearing any
 * single day clears the all-weekdays flag. writeToParcel and the Parcel constructor share one
 * field order. copy() returns a separate entry whose time-limit fields are filled only when
 * timeLimited is set.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public final class CommonAuthEntry
  implements Parcelable {
  protected String name;
  protected boolean enabled;
  protected DateTime created;
  protected DateTime lastActive;
  protected int lockCount;
  protected boolean timeLimited;

  protected DateTime allowedFrom;
  protected DateTime allowedUntil;
  /**
   * One bit per day, from Monday at 0b01000000 down to Sunday at 0b00000001. It is set only
   * through setAllowedWeekdays, which derives the day flags from it. The per-day setters do not
   * change this byte, so the two forms can differ after they run.
   */
  protected byte allowedWeekdays;
  /**
   * Through the setters this becomes true only via setAllowedWeekdays with all seven bits or
   * setAllowedOnAllWeekdays(true). Setting all seven days true one at a time leaves it false, and
   * clearing any day clears it.
   */
  protected boolean allowedOnAllWeekdays;
  protected boolean allowedOnMonday;
  protected boolean allowedOnTuesday;
  protected boolean allowedOnWednesday;
  protected boolean allowedOnThursday;
  protected boolean allowedOnFriday;
  protected boolean allowedOnSaturday;
  protected boolean allowedOnSunday;
  /**
   * Daily window bounds, 0 by default; no setter here checks them against an hour or minute range.
   */
  protected int allowedFromWeekdayTimeHour = 0;
  protected int allowedFromWeekdayTimeMinute = 0;
  protected int allowedUntilWeekdayTimeHour = 0;
  protected int allowedUntilWeekdayTimeMinute = 0;

  /**
   * Leaves every field at its default: null name and dates, false flags and zero numbers.
   */
  public CommonAuthEntry() {
    // nop
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Fields are written in one fixed order that the Parcel constructor reads back one for one. A
   * new field must go in at the same position in both, or every later value shifts. Booleans
   * travel as a single byte, 1 or 0.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.name);
    parcel.writeByte(this.enabled ? (byte)1 : 0);
    // writeParcelable accepts null and readParcelable then returns null, so unset dates survive
    // the round trip.
    parcel.writeParcelable(this.created, flags);
    parcel.writeParcelable(this.lastActive, flags);
    parcel.writeInt(this.lockCount);
    parcel.writeByte(this.timeLimited ? (byte) 1 : 0);

    parcel.writeParcelable(this.allowedFrom, flags);
    parcel.writeParcelable(this.allowedUntil, flags);
    parcel.writeByte(this.allowedOnAllWeekdays ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnMonday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnTuesday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnWednesday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnThursday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnFriday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnSaturday ? (byte) 1 : 0);
    parcel.writeByte(this.allowedOnSunday ? (byte) 1 : 0);

    parcel.writeInt(this.allowedFromWeekdayTimeHour);
    parcel.writeInt(this.allowedFromWeekdayTimeMinute);
    parcel.writeInt(this.allowedUntilWeekdayTimeHour);
    parcel.writeInt(this.allowedUntilWeekdayTimeMinute);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public DateTime getCreated() {
    return created;
  }

  public void setCreated(DateTime created) {
    this.created = created;
  }

  public DateTime getLastActive() {
    return lastActive;
  }

  public void setLastActive(DateTime lastActive) {
    this.lastActive = lastActive;
  }

  public int getLockCount() {
    return lockCount;
  }

  public void setLockCount(int lockCount) {
    this.lockCount = lockCount;
  }

  public boolean getTimeLimited() {
    return this.timeLimited;
  }

  public void setTimeLimited(boolean timeLimited) {
    this.timeLimited = timeLimited;
  }

  public DateTime getAllowedFrom() {
    return allowedFrom;
  }

  public void setAllowedFrom(DateTime allowedFrom) {
    this.allowedFrom = allowedFrom;
  }

  public DateTime getAllowedUntil() {
    return allowedUntil;
  }

  public void setAllowedUntil(DateTime allowedUntil) {
    this.allowedUntil = allowedUntil;
  }

  public byte getAllowedWeekdays() {
    return allowedWeekdays;
  }

  /**
   * Stores the byte, then rebuilds every day flag from its bits. For example, 0b1000001 sets only
   * Monday and Sunday and leaves the all-weekdays flag false. 0b1111111 sets all seven days and
   * the flag.
   */
  public void setAllowedWeekdays(byte allowedWeekdays) {
    this.allowedWeekdays = allowedWeekdays;
    // This call must come first, because for any other byte it clears all seven days and the lines
    // below then turn on only the days whose bits are set. A byte that also has the top bit set,
    // such as -1, fails this equality. All seven days then end up true while the flag stays false.
    this.setAllowedOnAllWeekdays(allowedWeekdays == 0b1111111);
    this.setAllowedOnMonday((allowedWeekdays & 0b01000000) != 0);
    this.setAllowedOnTuesday((allowedWeekdays & 0b00100000) != 0);
    this.setAllowedOnWednesday((allowedWeekdays & 0b00010000) != 0);
    this.setAllowedOnThursday((allowedWeekdays & 0b00001000) != 0);
    this.setAllowedOnFriday((allowedWeekdays & 0b00000100) != 0);
    this.setAllowedOnSaturday((allowedWeekdays & 0b00000010) != 0);
    this.setAllowedOnSunday((allowedWeekdays & 0b00000001) != 0);
  }

  public boolean getAllowedOnAllWeekdays() {
    return allowedOnAllWeekdays;
  }

  /**
   * Passing false clears all seven days, not just this flag. With true every day becomes true and
   * the flag stays true, since the day setters below clear it only when given false.
   */
  public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays) {
    this.allowedOnAllWeekdays = allowedOnAllWeekdays;
    this.setAllowedOnMonday(allowedOnAllWeekdays);
    this.setAllowedOnTuesday(allowedOnAllWeekdays);
    this.setAllowedOnWednesday(allowedOnAllWeekdays);
    this.setAllowedOnThursday(allowedOnAllWeekdays);
    this.setAllowedOnFriday(allowedOnAllWeekdays);
    this.setAllowedOnSaturday(allowedOnAllWeekdays);
    this.setAllowedOnSunday(allowedOnAllWeekdays);
  }

  public boolean getAllowedOnMonday() {
    return allowedOnMonday;
  }

  /**
   * Clearing a day clears the all-weekdays flag, while setting a day true leaves that flag
   * unchanged. The setters for the other six days follow the same rule.
   */
  public void setAllowedOnMonday(boolean allowedOnMonday) {
    this.allowedOnMonday = allowedOnMonday;
    if(!allowedOnMonday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnTuesday() {
    return allowedOnTuesday;
  }

  public void setAllowedOnTuesday(boolean allowedOnTuesday) {
    this.allowedOnTuesday = allowedOnTuesday;
    if(!allowedOnTuesday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnWednesday() {
    return allowedOnWednesday;
  }

  public void setAllowedOnWednesday(boolean allowedOnWednesday) {
    this.allowedOnWednesday = allowedOnWednesday;
    if(!allowedOnWednesday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnThursday() {
    return allowedOnThursday;
  }

  public void setAllowedOnThursday(boolean allowedOnThursday) {
    this.allowedOnThursday = allowedOnThursday;
    if(!allowedOnThursday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnFriday() {
    return allowedOnFriday;
  }

  public void setAllowedOnFriday(boolean allowedOnFriday) {
    this.allowedOnFriday = allowedOnFriday;
    if(!allowedOnFriday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnSaturday() {
    return allowedOnSaturday;
  }

  public void setAllowedOnSaturday(boolean allowedOnSaturday) {
    this.allowedOnSaturday = allowedOnSaturday;
    if(!allowedOnSaturday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public boolean getAllowedOnSunday() {
    return allowedOnSunday;
  }

  public void setAllowedOnSunday(boolean allowedOnSunday) {
    this.allowedOnSunday = allowedOnSunday;
    if(!allowedOnSunday) {
      this.allowedOnAllWeekdays = false;
    }
  }

  public int getAllowedFromWeekdayTimeHour() {
    return allowedFromWeekdayTimeHour;
  }

  public void setAllowedFromWeekdayTimeHour(int allowedFromWeekdayTimeHour) {
    this.allowedFromWeekdayTimeHour = allowedFromWeekdayTimeHour;
  }

  public int getAllowedFromWeekdayTimeMinute() {
    return allowedFromWeekdayTimeMinute;
  }

  public void setAllowedFromWeekdayTimeMinute(int allowedFromWeekdayTimeMinute) {
    this.allowedFromWeekdayTimeMinute = allowedFromWeekdayTimeMinute;
  }

  public int getAllowedUntilWeekdayTimeHour() {
    return allowedUntilWeekdayTimeHour;
  }

  public void setAllowedUntilWeekdayTimeHour(int allowedUntilWeekdayTimeHour) {
    this.allowedUntilWeekdayTimeHour = allowedUntilWeekdayTimeHour;
  }

  public int getAllowedUntilWeekdayTimeMinute() {
    return allowedUntilWeekdayTimeMinute;
  }

  public void setAllowedUntilWeekdayTimeMinute(int allowedUntilWeekdayTimeMinute) {
    this.allowedUntilWeekdayTimeMinute = allowedUntilWeekdayTimeMinute;
  }

  /**
   * Builds a separate entry field by field. When timeLimited is false, only name, enabled,
   * timeLimited, the two dates and lockCount are taken. Every time-limit field then keeps the new
   * entry's default: null dates, false day flags, a zero byte, and zero hours and minutes.
   */
  public CommonAuthEntry copy() {
    CommonAuthEntry commonAuthEntry = new CommonAuthEntry();

    commonAuthEntry.name = this.name;
    commonAuthEntry.enabled = this.enabled;
    commonAuthEntry.timeLimited = this.timeLimited;
    // The copy holds what clone() returns instead of the source's DateTime references, and null
    // stays null.
    commonAuthEntry.created = (this.created == null) ? null : this.created.clone();
    commonAuthEntry.lastActive = (this.lastActive == null) ? null : this.lastActive.clone();
    commonAuthEntry.lockCount = this.lockCount;

    if(commonAuthEntry.timeLimited) {
      commonAuthEntry.allowedWeekdays = this.allowedWeekdays;
      // allowedFrom and allowedUntil may be unset; they then stay null in the copy.
      commonAuthEntry.allowedFrom = (this.allowedFrom == null) ? null : this.allowedFrom.clone();
      commonAuthEntry.allowedUntil = (this.allowedUntil == null) ? null : this.allowedUntil.clone();
      commonAuthEntry.allowedOnAllWeekdays = this.allowedOnAllWeekdays;
      // Each day is true in the copy when either the source day or the source all-weekdays flag is
      // true. For example, a source with the flag false and only Friday on gives a copy with only
      // Friday on.
      commonAuthEntry.allowedOnMonday = this.allowedOnAllWeekdays || this.allowedOnMonday;
      commonAuthEntry.allowedOnTuesday = this.allowedOnAllWeekdays || this.allowedOnTuesday;
      commonAuthEntry.allowedOnWednesday = this.allowedOnAllWeekdays || this.allowedOnWednesday;
      commonAuthEntry.allowedOnThursday = this.allowedOnAllWeekdays || this.allowedOnThursday;
      commonAuthEntry.allowedOnFriday = this.allowedOnAllWeekdays || this.allowedOnFriday;
      commonAuthEntry.allowedOnSaturday = this.allowedOnAllWeekdays || this.allowedOnSaturday;
      commonAuthEntry.allowedOnSunday = this.allowedOnAllWeekdays || this.allowedOnSunday;
      commonAuthEntry.allowedFromWeekdayTimeHour = this.allowedFromWeekdayTimeHour;
      commonAuthEntry.allowedFromWeekdayTimeMinute = this.allowedFromWeekdayTimeMinute;
      commonAuthEntry.allowedUntilWeekdayTimeHour = this.allowedUntilWeekdayTimeHour;
      commonAuthEntry.allowedUntilWeekdayTimeMinute = this.allowedUntilWeekdayTimeMinute;
    }

    return commonAuthEntry;
  }

  /**
   * Reads in exactly the order writeToParcel wrote. DateTime's class loader is passed so that
   * readParcelable can find the DateTime class to rebuild it.
   */
  public CommonAuthEntry(Parcel parcel) {
    this.name = parcel.readString();
    this.enabled = parcel.readByte() != 0;
    this.created = parcel.readParcelable(io.obdavia.core.util.DateTime.class.getClassLoader());
    this.lastActive = parcel.readParcelable(io.obdavia.core.util.DateTime.class.getClassLoader());
    this.lockCount = parcel.readInt();
    this.timeLimited = parcel.readByte() != 0;

    this.allowedFrom = parcel.readParcelable(io.obdavia.core.util.DateTime.class.getClassLoader());
    this.allowedUntil = parcel.readParcelable(io.obdavia.core.util.DateTime.class.getClassLoader());
    // The flag and day bytes are assigned directly, bypassing the setters, so the values come back
    // exactly as written. That includes the flag false with all seven days true.
    this.allowedOnAllWeekdays = parcel.readByte() != 0;
    this.allowedOnMonday = parcel.readByte() != 0;
    this.allowedOnTuesday = parcel.readByte() != 0;
    this.allowedOnWednesday = parcel.readByte() != 0;
    this.allowedOnThursday = parcel.readByte() != 0;
    this.allowedOnFriday = parcel.readByte() != 0;
    this.allowedOnSaturday = parcel.readByte() != 0;
    this.allowedOnSunday = parcel.readByte() != 0;

    this.allowedFromWeekdayTimeHour = parcel.readInt();
    this.allowedFromWeekdayTimeMinute = parcel.readInt();
    this.allowedUntilWeekdayTimeHour = parcel.readInt();
    this.allowedUntilWeekdayTimeMinute = parcel.readInt();
  }

  /**
   * Android looks up this static field by name when rebuilding an entry from a Parcel.
   */
  public static final Parcelable.Creator<CommonAuthEntry> CREATOR = new Creator<CommonAuthEntry>() {
    @Override
    public CommonAuthEntry createFromParcel(Parcel source) {
      return new CommonAuthEntry(source);
    }

    @Override
    public CommonAuthEntry[] newArray(int size) {
      return new CommonAuthEntry[size];
    }
  };

  @Override
  public String toString() {
    return CommonAuthEntry.class.getSimpleName() + "{" +
      "name='" + name + '\'' +
      ", enabled=" + enabled +
      ", created=" + created +
      ", lastActive=" + lastActive +
      ", lockCount=" + lockCount +
      ", timeLimited=" + timeLimited +
      ", allowedFrom=" + allowedFrom +
      ", allowedUntil=" + allowedUntil +
      ", allowedOnAllWeekdays=" + allowedOnAllWeekdays +
      ", allowedOnMonday=" + allowedOnMonday +
      ", allowedOnTuesday=" + allowedOnTuesday +
      ", allowedOnWednesday=" + allowedOnWednesday +
      ", allowedOnThursday=" + allowedOnThursday +
      ", allowedOnFriday=" + allowedOnFriday +
      ", allowedOnSaturday=" + allowedOnSaturday +
      ", allowedOnSunday=" + allowedOnSunday +
      ", allowedFromWeekdayTimeHour=" + allowedFromWeekdayTimeHour +
      ", allowedFromWeekdayTimeMinute=" + allowedFromWeekdayTimeMinute +
      ", allowedUntilWeekdayTimeHour=" + allowedUntilWeekdayTimeHour +
      ", allowedUntilWeekdayTimeMinute=" + allowedUntilWeekdayTimeMinute +
      '}';
  }
}
