/*
 * Converts three authorization shapes into the app's entry types. Two of them carry a weekday byte
 * mask: an entry sent by a device and a keypad code. The third is a web API box user, which
 * carries per-day booleans and minute-of-day times. Each static method wraps a new
 * CommonAuthEntry, copies fields through setters and returns the entry, and no state is shared
 * between calls.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AuthorizationResponseData;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;

/**
 * Turns an authorization entry the device sent (AuthEntryResponse) into the app's DeviceAuthEntry, and a
 * keypad code (ClientCommand) into its KeypadAuthEntry, and a box user the web API lists into its BoxAuthEntry.
 */
public final class AuthorizationMapper {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private AuthorizationMapper() {
    }

    /**
     * The date window is copied only when the entry is time limited, but the weekday time window
     * is always copied.
     */
    public static DeviceAuthEntry toDeviceAuthEntry(AuthEntryResponse response) {
        GeneralDeviceAuthEntry entry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        entry.setAuthId(response.authId);
        entry.setName(response.name);
        entry.setType(response.type);
        entry.setEnabled(response.enabled);
        entry.setRemoteAllowed(response.remoteAllowed);
        // A missing timestamp gives a null date instead of a NullPointerException; every timestamp
        // below uses the same guard.
        entry.setCreated(response.created != null ? response.created.toDateTime() : null);
        entry.setLastActive(response.lastActive != null ? response.lastActive.toDateTime() : null);
        entry.setLockCount(response.lockCount);
        entry.setTimeLimited(response.timeLimited);
        // When timeLimited is false, allowedFrom and allowedUntil are not copied, so any window
        // the response holds is dropped.
        if (response.timeLimited) {
            entry.setAllowedFrom(response.allowedFrom != null ? response.allowedFrom.toDateTime() : null);
            entry.setAllowedUntil(response.allowedUntil != null ? response.allowedUntil.toDateTime() : null);
        }
        // Weekday mask as the device sends it (see AuthEntryMapper): Monday is bit 0, Sunday bit 6.
        byte weekdays = response.allowedWeekdays;
        entry.setAllowedWeekdays(weekdays);
        // True only when all seven low bits are set. 0x7F or 0xFF gives true, 0x3F (Monday to
        // Saturday) gives false, and 0 gives false here, unlike in the keypad mapping.
        entry.setAllowedOnAllWeekdays((weekdays & 0x7F) == 0x7F);
        // Each day tests its own bit: weekdays 0x05 gives Monday and Wednesday true and the other
        // days false.
        entry.setAllowedOnMonday((weekdays & 1) != 0);
        entry.setAllowedOnTuesday((weekdays & 2) != 0);
        entry.setAllowedOnWednesday((weekdays & 4) != 0);
        entry.setAllowedOnThursday((weekdays & 8) != 0);
        entry.setAllowedOnFriday((weekdays & 16) != 0);
        entry.setAllowedOnSaturday((weekdays & 32) != 0);
        entry.setAllowedOnSunday((weekdays & 64) != 0);
        entry.setAllowedFromWeekdayTimeHour(response.allowedFromHour);
        entry.setAllowedFromWeekdayTimeMinute(response.allowedFromMinute);
        entry.setAllowedUntilWeekdayTimeHour(response.allowedUntilHour);
        entry.setAllowedUntilWeekdayTimeMinute(response.allowedUntilMinute);
        return entry;
    }

    /** A keypad code the device sent (ClientCommand, command 69): its id, the code, name, flags, schedule. */
    public static KeypadAuthEntry toKeypadAuthEntry(ClientCommand response) {
        // Built the same way as a device entry but from ClientCommand's field names: codeId
        // becomes the authorization id and messageId the code.
        GeneralKeypadAuthEntry entry = new GeneralKeypadAuthEntry(new CommonAuthEntry());
        entry.setAuthorizationId(response.codeId);
        entry.setCode(response.messageId);
        entry.setName(response.name);
        entry.setEnabled(response.enabled);
        // firstTime and secondTime become the created and last-active dates, and flags goes into
        // the lock count.
        entry.setCreated(response.firstTime != null ? response.firstTime.toDateTime() : null);
        entry.setLastActive(response.secondTime != null ? response.secondTime.toDateTime() : null);
        entry.setLockCount(response.flags);
        entry.setTimeLimited(response.timeLimited);
        if (response.timeLimited) {
            entry.setAllowedFrom(response.allowedFromTimestamp != null ? response.allowedFromTimestamp.toDateTime() : null);
            entry.setAllowedUntil(response.allowedUntilTimestamp != null ? response.allowedUntilTimestamp.toDateTime() : null);
        }
        byte weekdays = response.allowedWeekdays;
        entry.setAllowedWeekdays(weekdays);
        // An empty mask counts as every weekday here: weekdays 0 gives true for all weekdays,
        // while each per-day flag below stays false.
        entry.setAllowedOnAllWeekdays(weekdays == 0 || (weekdays & 0x7F) == 0x7F);
        entry.setAllowedOnMonday((weekdays & 1) != 0);
        entry.setAllowedOnTuesday((weekdays & 2) != 0);
        entry.setAllowedOnWednesday((weekdays & 4) != 0);
        entry.setAllowedOnThursday((weekdays & 8) != 0);
        entry.setAllowedOnFriday((weekdays & 16) != 0);
        entry.setAllowedOnSaturday((weekdays & 32) != 0);
        entry.setAllowedOnSunday((weekdays & 64) != 0);
        // The weekday time window is copied whether or not the code is time limited.
        entry.setAllowedFromWeekdayTimeHour(response.allowedFromWeekdayHour);
        entry.setAllowedFromWeekdayTimeMinute(response.allowedFromWeekdayMinute);
        entry.setAllowedUntilWeekdayTimeHour(response.allowedUntilWeekdayHour);
        entry.setAllowedUntilWeekdayTimeMinute(response.allowedUntilWeekdayMinute);
        return entry;
    }

    /**
     * A box user as the web API lists it (AuthorizationEntriesTask): its web id, auth id, name, flags and dates; it
     * is time limited when the web sends its time window (which the web leaves out otherwise), the times of day in
     * minutes since midnight.
     */
    public static BoxAuthEntry toEntry(AuthorizationResponseData data) {
        // Filled straight from the web data's getters; dates are passed on without conversion.
        BoxAuthEntry entry = new BoxAuthEntry(new CommonAuthEntry());
        entry.setServerName(data.getId());
        entry.setServerAuthId(data.getAuthId());
        entry.setServerEnabled(data.isRemoteAllowed());
        entry.setName(data.getName());
        entry.setEnabled(data.isEnabled());
        entry.setCreated(data.getCreationDate());
        entry.setLastActive(data.getLastActiveDate());
        entry.setLockCount(data.getLockCount());
        // Any one of the five window values is enough: a user with only allowedFromTime 480 counts
        // as time limited.
        entry.setTimeLimited(data.getAllowedFromDate() != null || data.getAllowedUntilDate() != null || data.getAllowedWeekDays() != null
                || data.getAllowedFromTime() != null || data.getAllowedUntilTime() != null);
        // Dates and the per-day booleans are copied as given, null dates included; no weekday mask
        // is built for box entries.
        entry.setAllowedFrom(data.getAllowedFromDate());
        entry.setAllowedUntil(data.getAllowedUntilDate());
        entry.setAllowedOnAllWeekdays(data.isAllDaysAllowed());
        entry.setAllowedOnMonday(data.isMondayAllowed());
        entry.setAllowedOnTuesday(data.isTuesdayAllowed());
        entry.setAllowedOnWednesday(data.isWednesdayAllowed());
        entry.setAllowedOnThursday(data.isThursdayAllowed());
        entry.setAllowedOnFriday(data.isFridayAllowed());
        entry.setAllowedOnSaturday(data.isSaturdayAllowed());
        entry.setAllowedOnSunday(data.isSundayAllowed());
        // Splits minutes since midnight: 510 gives hour 8 and minute 30. When the time is null,
        // the hour and minute setters are not called.
        if (data.getAllowedFromTime() != null) {
            entry.setAllowedFromWeekdayTimeHour(data.getAllowedFromTime() / 60);
            entry.setAllowedFromWeekdayTimeMinute(data.getAllowedFromTime() % 60);
        }
        if (data.getAllowedUntilTime() != null) {
            entry.setAllowedUntilWeekdayTimeHour(data.getAllowedUntilTime() / 60);
            entry.setAllowedUntilWeekdayTimeMinute(data.getAllowedUntilTime() % 60);
        }
        return entry;
    }
}
