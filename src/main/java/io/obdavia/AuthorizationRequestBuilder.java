/*
 * Collects the fields of a new authorization through setters, then copies them into a
 * CreateAuthorizationRequestData that createCall sends through the API client's
 * createAuthorization, whose Call yields a String. The admin PIN is fixed at construction. Every
 * other field can be set in any order before createCall, and a field that is never set keeps its
 * Java default (null, false or 0). The time window reaches the request only when timeLimited is
 * true; otherwise all five window values are sent as null. The weekday flags are folded into one
 * bit mask by getWeekdayMask.
 */
package io.obdavia;

import io.obdavia.core.communication.api.request.data.CreateAuthorizationRequestData;
import io.obdavia.core.util.DateTime;

import retrofit2.Call;

public class AuthorizationRequestBuilder extends ApiRequest<String> {
    private DateTime allowedFrom;
    private int allowedFromWeekdayTimeHour;
    private int allowedFromWeekdayTimeMinute;
    /**
     * When true, every day's bit is set, whatever the per-day flags say.
     */
    private boolean allowedOnAllWeekdays;
    private boolean allowedOnFriday;
    private boolean allowedOnMonday;
    private boolean allowedOnSaturday;
    private boolean allowedOnSunday;
    private boolean allowedOnThursday;
    private boolean allowedOnTuesday;
    private boolean allowedOnWednesday;
    private DateTime allowedUntil;
    private int allowedUntilWeekdayTimeHour;
    private int allowedUntilWeekdayTimeMinute;
    /**
     * Final, so each builder is tied to one admin PIN, which is sent whether or not time limits
     * are on.
     */
    private final int adminPin;
    private String email;
    private String name;
    private boolean remoteAllowed;
    private boolean smartActionsEnabled;
    private String smartlockName;
    private boolean timeLimited;
    public AuthorizationRequestBuilder(int adminPin) {
        super();
        this.adminPin = adminPin;
    }

    @Override
    public Call<String> createCall(NukiApi apiClient) {
        CreateAuthorizationRequestData requestData = new CreateAuthorizationRequestData();
        requestData.setAdminPin(this.adminPin);
        requestData.setSmartlockName(this.smartlockName);
        requestData.setName(this.name);
        requestData.setEmail(this.email);
        requestData.setRemoteAllowed(this.remoteAllowed);
        requestData.setSmartActionsEnabled(this.smartActionsEnabled);
        if (this.timeLimited) {
            requestData.setAllowedFromDate(this.allowedFrom);
            requestData.setAllowedUntilDate(this.allowedUntil);
            requestData.setAllowedWeekDays(this.getWeekdayMask());
            // Times are sent as minutes after midnight, e.g. 7:30 gives 7 * 60 + 30 = 450 and
            // 23:59 gives 1439. Hours and minutes are not range-checked here.
            requestData.setAllowedFromTime(this.allowedFromWeekdayTimeHour * 60 + this.allowedFromWeekdayTimeMinute);
            requestData.setAllowedUntilTime(this.allowedUntilWeekdayTimeHour * 60 + this.allowedUntilWeekdayTimeMinute);
        } else {
            // Every window field is nulled, so dates, times or days set earlier on the builder are
            // dropped while timeLimited is false.
            requestData.setAllowedFromDate(null);
            requestData.setAllowedUntilDate(null);
            requestData.setAllowedWeekDays(null);
            requestData.setAllowedFromTime(null);
            requestData.setAllowedUntilTime(null);
        }
        return apiClient.createAuthorization(requestData);
    }
    /**
     * Monday is bit 0, 1, up to Sunday at 64, as the web's entries give them back (AuthorizationResponseData). With
     * all weekdays set the mask is 127; Monday plus Friday gives 17. No day selected gives 0.
     */
    public final int getWeekdayMask() {
        int weekdayMask = 0;
        if (this.allowedOnMonday || this.allowedOnAllWeekdays) {
            // Plain assignment works like += here because the mask is still 0 at this point.
            weekdayMask = 0 + 1;
        }
        if (this.allowedOnTuesday || this.allowedOnAllWeekdays) {
            weekdayMask += 2;
        }
        if (this.allowedOnWednesday || this.allowedOnAllWeekdays) {
            weekdayMask += 4;
        }
        if (this.allowedOnThursday || this.allowedOnAllWeekdays) {
            weekdayMask += 8;
        }
        if (this.allowedOnFriday || this.allowedOnAllWeekdays) {
            weekdayMask += 16;
        }
        if (this.allowedOnSaturday || this.allowedOnAllWeekdays) {
            weekdayMask += 32;
        }
        if (this.allowedOnSunday || this.allowedOnAllWeekdays) {
            weekdayMask += 64;
        }
        return weekdayMask;
    }
    public void setAllowedFrom(DateTime allowedFrom) {
        this.allowedFrom = allowedFrom;
    }

    public void setAllowedFromWeekdayTimeHour(int allowedFromWeekdayTimeHour) {
        this.allowedFromWeekdayTimeHour = allowedFromWeekdayTimeHour;
    }

    public void setAllowedFromWeekdayTimeMinute(int allowedFromWeekdayTimeMinute) {
        this.allowedFromWeekdayTimeMinute = allowedFromWeekdayTimeMinute;
    }

    public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays) {
        this.allowedOnAllWeekdays = allowedOnAllWeekdays;
    }

    public void setAllowedOnFriday(boolean allowedOnFriday) {
        this.allowedOnFriday = allowedOnFriday;
    }

    public void setAllowedOnMonday(boolean allowedOnMonday) {
        this.allowedOnMonday = allowedOnMonday;
    }

    public void setAllowedOnSaturday(boolean allowedOnSaturday) {
        this.allowedOnSaturday = allowedOnSaturday;
    }

    public void setAllowedOnSunday(boolean allowedOnSunday) {
        this.allowedOnSunday = allowedOnSunday;
    }

    public void setAllowedOnThursday(boolean allowedOnThursday) {
        this.allowedOnThursday = allowedOnThursday;
    }

    public void setAllowedOnTuesday(boolean allowedOnTuesday) {
        this.allowedOnTuesday = allowedOnTuesday;
    }

    public void setAllowedOnWednesday(boolean allowedOnWednesday) {
        this.allowedOnWednesday = allowedOnWednesday;
    }

    public void setAllowedUntil(DateTime allowedUntil) {
        this.allowedUntil = allowedUntil;
    }

    public void setAllowedUntilWeekdayTimeHour(int allowedUntilWeekdayTimeHour) {
        this.allowedUntilWeekdayTimeHour = allowedUntilWeekdayTimeHour;
    }

    public void setAllowedUntilWeekdayTimeMinute(int allowedUntilWeekdayTimeMinute) {
        this.allowedUntilWeekdayTimeMinute = allowedUntilWeekdayTimeMinute;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteAllowed(boolean remoteAllowed) {
        this.remoteAllowed = remoteAllowed;
    }

    public void setSmartActionsEnabled(boolean smartActionsEnabled) {
        this.smartActionsEnabled = smartActionsEnabled;
    }

    public void setSmartlockName(String smartlockName) {
        this.smartlockName = smartlockName;
    }

    /**
     * Read only in createCall, where it decides whether the date, weekday and time fields are sent
     * at all.
     */
    public void setTimeLimited(boolean timeLimited) {
        this.timeLimited = timeLimited;
    }
}
