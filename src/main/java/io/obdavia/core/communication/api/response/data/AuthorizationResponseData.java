/*
 * Describes one authorization: its ids, name, flags, lock count, creation and last-active dates,
 * and a validity window of dates, times and a weekday bit mask. The day methods decode that mask:
 * isAllDaysAllowed covers the unrestricted case, and each named-day method tests one bit.
 */
package io.obdavia.core.communication.api.response.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class AuthorizationResponseData {
    @DateTimeConversion
    private DateTime allowedFromDate;

    private Integer allowedFromTime;

    @DateTimeConversion
    private DateTime allowedUntilDate;

    private Integer allowedUntilTime;
    private Integer allowedWeekDays;
    /**
     * int here, while LogEntryResponseData keeps authId as a String.
     */
    private int authId;

    @DateTimeConversion
    private DateTime creationDate;

    private boolean enabled;
    private String id;

    @DateTimeConversion
    private DateTime lastActiveDate;

    private int lockCount;
    private String name;
    private boolean remoteAllowed;

    public DateTime getAllowedFromDate() {
        return this.allowedFromDate;
    }

    public Integer getAllowedFromTime() {
        return this.allowedFromTime;
    }

    public DateTime getAllowedUntilDate() {
        return this.allowedUntilDate;
    }

    public Integer getAllowedUntilTime() {
        return this.allowedUntilTime;
    }

    public Integer getAllowedWeekDays() {
        return this.allowedWeekDays;
    }

    public int getAuthId() {
        return this.authId;
    }

    public DateTime getCreationDate() {
        return this.creationDate;
    }

    public String getId() {
        return this.id;
    }

    public DateTime getLastActiveDate() {
        return this.lastActiveDate;
    }

    public int getLockCount() {
        return this.lockCount;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Null or 0 means no day restriction. For example, a mask of 0 returns true here, while every
     * single-day method returns false, because each one needs a non-null mask with its own bit
     * set.
     */
    public boolean isAllDaysAllowed() {
        // The null test comes first, so the == 0 comparison never unboxes a null Integer.
        return this.allowedWeekDays == null || this.allowedWeekDays == 0;
    }

    /**
     * Bits map Monday=1, Tuesday=2, Wednesday=4, Thursday=8, Friday=16, Saturday=32 and Sunday=64.
     * For example, a mask of 20 (4 + 16) makes only this method and isFridayAllowed return true.
     */
    public boolean isWednesdayAllowed() {
        // The && stops on null, so the mask is unboxed only when it is present.
        return this.allowedWeekDays != null && (this.allowedWeekDays & 4) != 0;
    }

    public boolean isSundayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 64) != 0;
    }

    public boolean isTuesdayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 2) != 0;
    }

    public boolean isMondayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 1) != 0;
    }

    public boolean isThursdayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 8) != 0;
    }

    public boolean isSaturdayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 32) != 0;
    }

    public boolean isFridayAllowed() {
        return this.allowedWeekDays != null && (this.allowedWeekDays & 16) != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // authId is left out of this text, while every other field is printed.
        return getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                ", remoteAllowed=" + remoteAllowed +
                ", lockCount=" + lockCount +
                ", allowedFromDate=" + allowedFromDate +
                ", allowedUntilDate=" + allowedUntilDate +
                ", allowedWeekDays=" + allowedWeekDays +
                ", allowedFromTime=" + allowedFromTime +
                ", allowedUntilTime=" + allowedUntilTime +
                ", lastActiveDate=" + lastActiveDate +
                ", creationDate=" + creationDate +
                '}';
    }

    public boolean isRemoteAllowed() {
        return remoteAllowed;
    }
}
