/*
 * Models one access entry for a box. The server-side values it keeps itself are the id (set
 * through setServerName), email, authId, the remote-access flag and the smart-actions flag. Name,
 * creation and last-active dates, lock count, enabled state and all time and weekday limits are
 * passed through to the wrapped CommonAuthEntry, which is held for the entry's lifetime. Entries
 * cross process boundaries as Parcelables: writeToParcel and the Parcel constructor must agree on
 * field order, and CREATOR rebuilds instances through that constructor. copy() produces a second
 * entry around a copy of the common part.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.ServerAuthEntry;
import io.obdavia.core.util.DateTime;

public class BoxAuthEntry implements ServerAuthEntry {
  private String id;
  private String email;
  private int authId;
  protected boolean remoteAllowed;
  protected boolean smartActionsEnabled = false;
  /**
   * Final and assigned once in each constructor; every delegating accessor below dereferences it,
   * so both construction paths must leave it set before any of them is called.
   */
  private final CommonAuthEntry commonAuthEntry;
  
  /**
   * Only the common part is supplied here; id and email stay null, authId 0 and both flags false
   * until the server setters or setEmail assign them.
   */
  public BoxAuthEntry(CommonAuthEntry commonAuthEntry) {
    super();
    this.commonAuthEntry = commonAuthEntry;
  }
  
  /**
   * Reads in exactly the order writeToParcel writes: id, email, authId, two flag bytes, then the
   * common entry. Adding or moving a field on one side without the other shifts every later read.
   * Any nonzero flag byte becomes true.
   */
  public BoxAuthEntry(Parcel in) {
    super();
    this.id = in.readString();
    this.email = in.readString();
    this.authId = in.readInt();
    this.remoteAllowed = in.readByte() != 0;
    this.smartActionsEnabled = in.readByte() != 0;
    this.commonAuthEntry = in.readParcelable(CommonAuthEntry.class.getClassLoader());
  }
  
  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "{" +
           "authId=" + authId +
           ", id=" + id +
           ", remoteAllowed=" + remoteAllowed +
           ", smartActionsEnabled=" + smartActionsEnabled +
           ", commonAuthEntry=" + commonAuthEntry +
           "}";
  }
  
  /**
   * The marker argument is ignored; construction is identical to the single-argument Parcel
   * constructor.
   */
  public BoxAuthEntry(Parcel parcel, DefaultConstructorMarker extras) {
    this(parcel);
  }

  @Override
  public void setServerName(String name) {
    // The server name is kept in id, which getId returns and the parcel carries first.
    id = name;
  }

  @Override
  public void setServerAuthId(int authId) {
    this.authId = authId;
  }

  @Override
  public void setServerEnabled(boolean remoteAllowed) {
    this.remoteAllowed = remoteAllowed;
  }

  /**
   * Reads and writes of common fields go to the wrapped object, so they are visible to any other
   * holder of that same CommonAuthEntry instance passed to the first constructor.
   */
  @Override
  public String getName() {
    return commonAuthEntry.getName();
  }

  @Override
  public void setName(String name) {
    commonAuthEntry.setName(name);
  }

  @Override
  public void setCreated(DateTime created) {
    commonAuthEntry.setCreated(created);
  }

  @Override
  public DateTime getCreated() {
    return commonAuthEntry.getCreated();
  }

  @Override
  public void setLastActive(DateTime lastActive) {
    commonAuthEntry.setLastActive(lastActive);
  }

  @Override
  public DateTime getLastActive() {
    return commonAuthEntry.getLastActive();
  }

  @Override
  public void setLockCount(int count) {
    commonAuthEntry.setLockCount(count);
  }

  @Override
  public int getLockCount() {
    return commonAuthEntry.getLockCount();
  }

  @Override
  public boolean isEnabled() {
    return commonAuthEntry.isEnabled();
  }

  @Override
  public void setEnabled(boolean enabled) {
    commonAuthEntry.setEnabled(enabled);
  }

  /**
   * Wraps the result of commonAuthEntry.copy() instead of the existing instance, then transfers
   * id, authId and both flags onto the new entry.
   */
  public ServerAuthEntry copy() {
    BoxAuthEntry newEntry = new BoxAuthEntry(commonAuthEntry.copy());
    newEntry.id = id;
    newEntry.authId = authId;
    newEntry.remoteAllowed = remoteAllowed;
    newEntry.smartActionsEnabled = smartActionsEnabled;
    return newEntry;
  }

  @Override
  public void setTimeLimited(boolean limited) {
    commonAuthEntry.setTimeLimited(limited);
  }

  @Override
  public boolean getTimeLimited() {
    return commonAuthEntry.getTimeLimited();
  }

  @Override
  public void setAllowedFrom(DateTime from) {
    commonAuthEntry.setAllowedFrom(from);
  }

  @Override
  public DateTime getAllowedFrom() {
    return commonAuthEntry.getAllowedFrom();
  }

  @Override
  public void setAllowedUntil(DateTime until) {
    commonAuthEntry.setAllowedUntil(until);
  }

  @Override
  public DateTime getAllowedUntil() {
    return commonAuthEntry.getAllowedUntil();
  }

  @Override
  public void setAllowedOnMonday(boolean monday) {
    commonAuthEntry.setAllowedOnMonday(monday);
  }

  @Override
  public boolean getAllowedOnMonday() {
    return commonAuthEntry.getAllowedOnMonday();
  }

  @Override
  public void setAllowedOnTuesday(boolean tuesday) {
    commonAuthEntry.setAllowedOnTuesday(tuesday);
  }

  @Override
  public boolean getAllowedOnTuesday() {
    return commonAuthEntry.getAllowedOnTuesday();
  }

  @Override
  public void setAllowedOnWednesday(boolean wednesday) {
    commonAuthEntry.setAllowedOnWednesday(wednesday);
  }

  @Override
  public boolean getAllowedOnWednesday() {
    return commonAuthEntry.getAllowedOnWednesday();
  }

  @Override
  public void setAllowedOnThursday(boolean thursday) {
    commonAuthEntry.setAllowedOnThursday(thursday); 
  }

  @Override
  public boolean getAllowedOnThursday() {
    return commonAuthEntry.getAllowedOnThursday();
  }

  @Override
  public void setAllowedOnFriday(boolean friday) {
    commonAuthEntry.setAllowedOnFriday(friday);
  }

  @Override
  public boolean getAllowedOnFriday() {
    return commonAuthEntry.getAllowedOnFriday();
  }

  @Override
  public void setAllowedOnSaturday(boolean saturday) {
    commonAuthEntry.setAllowedOnSaturday(saturday);
  }

  @Override
  public boolean getAllowedOnSaturday() {
    return commonAuthEntry.getAllowedOnSaturday();
  }

  @Override
  public void setAllowedOnSunday(boolean sunday) {
    commonAuthEntry.setAllowedOnSunday(sunday);
  }

  @Override
  public boolean getAllowedOnSunday() {
    return commonAuthEntry.getAllowedOnSunday();
  }

  @Override
  public void setAllowedOnAllWeekdays(boolean allWeekdays) {
    commonAuthEntry.setAllowedOnAllWeekdays(allWeekdays);
  }

  @Override
  public boolean getAllowedOnAllWeekdays() {
    return commonAuthEntry.getAllowedOnAllWeekdays();
  }

  @Override
  public void setAllowedWeekdays(byte weekdays) {
  }

  @Override
  public byte getAllowedWeekdays() {
    return 0;
  }

  @Override
  public void setAllowedFromWeekdayTimeHour(int hour) {
    // The from and until weekday times are stored as separate hour and minute ints in the common
    // entry; no range check happens at this level.
    commonAuthEntry.setAllowedFromWeekdayTimeHour(hour);
  }

  @Override
  public int getAllowedFromWeekdayTimeHour() {
    return commonAuthEntry.getAllowedFromWeekdayTimeHour();
  }

  @Override
  public void setAllowedFromWeekdayTimeMinute(int minute) {
    commonAuthEntry.setAllowedFromWeekdayTimeMinute(minute);
  }

  @Override
  public int getAllowedFromWeekdayTimeMinute() {
    return commonAuthEntry.getAllowedFromWeekdayTimeMinute();
  }

  @Override
  public void setAllowedUntilWeekdayTimeHour(int hour) {
    commonAuthEntry.setAllowedUntilWeekdayTimeHour(hour);
  }

  @Override
  public int getAllowedUntilWeekdayTimeHour() {
    return commonAuthEntry.getAllowedUntilWeekdayTimeHour();
  }

  @Override
  public void setAllowedUntilWeekdayTimeMinute(int minute) {
    commonAuthEntry.setAllowedUntilWeekdayTimeMinute(minute);
  }

  @Override
  public int getAllowedUntilWeekdayTimeMinute() {
    return commonAuthEntry.getAllowedUntilWeekdayTimeMinute();
  }

  public int getAuthId() {
    return authId;
  }

  public boolean isRemoteAllowed() {
    return remoteAllowed;
  }

  public boolean isSmartActionsEnabled() {
    return smartActionsEnabled;
  }
  
  public void setSmartActionsEnabled(boolean smartActionsEnabled) {
    this.smartActionsEnabled = smartActionsEnabled;
  }
  
  public String getId() {
    return id;
  }
  
  public String getEmail() {
    return email;
  }
  
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Returns 0 because no file descriptors are written, which is what the describeContents bitmask
   * reports.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Booleans are written as 1 or 0 bytes because they go in as single bytes; the common entry goes
   * last as a nested Parcelable, with the caller's flags forwarded to it.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.email);
    dest.writeInt(this.authId);
    dest.writeByte((byte) (remoteAllowed ? 1 : 0));
    dest.writeByte((byte) (smartActionsEnabled ? 1 : 0));
    dest.writeParcelable(commonAuthEntry, flags);
  }

  /**
   * Android locates this static field by name to rebuild entries; newArray lets typed arrays of
   * entries be unparcelled.
   */
  public static final Parcelable.Creator<BoxAuthEntry> CREATOR = new Parcelable.Creator<BoxAuthEntry>() {
    @Override
    public BoxAuthEntry createFromParcel(Parcel source) {
      return new BoxAuthEntry(source);
    }

    @Override
    public BoxAuthEntry[] newArray(int size) {
      return new BoxAuthEntry[size];
    }
  };
}
