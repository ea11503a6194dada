/*
 * Defines the Parcelable view of an authorization entry: its name, enabled state, creation and
 * last-active dates, lock count and a time limit. The time limit combines a from/until date pair
 * and a weekday choice. The weekday choice is given both as one byte and as per-day flags plus an
 * all-weekdays flag. It also has a daily window made of separate from and until hours and minutes.
 * The declared methods only set and read these values, so any link between the weekday byte and
 * the day flags is left to the implementation.
 */
package io.obdavia.core.communication.result;

import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public interface AuthEntry
  extends Parcelable {
  public String getName();

  public void setName(String name);

  public boolean isEnabled();

  public void setEnabled(boolean enabled);

  public DateTime getCreated();

  public void setCreated(DateTime created);

  public DateTime getLastActive();

  public void setLastActive(DateTime lastActive);

  public int getLockCount();

  public void setLockCount(int lockCount);

  public boolean getTimeLimited();

  public void setTimeLimited(boolean timeLimited);

  public DateTime getAllowedFrom();

  public void setAllowedFrom(DateTime allowedFrom);

  public DateTime getAllowedUntil();

  public boolean getAllowedOnWednesday();

  /**
   * In CommonAuthEntry the matching byte holds one bit per day, from Monday at 0b01000000 down to
   * Sunday at 0b00000001.
   */
  public byte getAllowedWeekdays();

  public void setAllowedUntil(DateTime allowedUntil);

  public boolean getAllowedOnSaturday();

  public boolean getAllowedOnTuesday();

  public boolean getAllowedOnMonday();

  public boolean getAllowedOnFriday();

  public void setAllowedFromWeekdayTimeMinute(int allowedFromWeekdayTimeMinute);

  public boolean getAllowedOnSunday();

  public boolean getAllowedOnThursday();

  public int getAllowedFromWeekdayTimeMinute();

  public boolean getAllowedOnAllWeekdays();

  public int getAllowedUntilWeekdayTimeHour();

  public void setAllowedFromWeekdayTimeHour(int allowedFromWeekdayTimeHour);

  public int getAllowedUntilWeekdayTimeMinute();

  public int getAllowedFromWeekdayTimeHour();

  public void setAllowedUntilWeekdayTimeMinute(int allowedUntilWeekdayTimeMinute);

  public void setAllowedUntilWeekdayTimeHour(int allowedUntilWeekdayTimeHour);

  public void setAllowedWeekdays(byte allowedWeekdays);

  public void setAllowedOnSunday(boolean allowedOnSunday);

  public void setAllowedOnMonday(boolean allowedOnMonday);

  public void setAllowedOnThursday(boolean allowedOnThursday);

  public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays);

  public void setAllowedOnSaturday(boolean allowedOnSaturday);

  public void setAllowedOnWednesday(boolean allowedOnWednesday);

  public void setAllowedOnTuesday(boolean allowedOnTuesday);

  public void setAllowedOnFriday(boolean allowedOnFriday);
}
