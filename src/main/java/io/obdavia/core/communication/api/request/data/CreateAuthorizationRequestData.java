/*
 * Collects the settings for a new authorization through setters only: an admin PIN, a name, an
 * email, a smartlock name, flags for remote access and smart actions, and a validity window. The
 * window's dates use the DateTime type and are marked DateTimeConversion. Its times and weekday
 * mask are boxed Integers, so they stay null until a setter is called.
 */
package io.obdavia.core.communication.api.request.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class CreateAuthorizationRequestData {
    /**
     * Primitive, so it is 0 unless setAdminPin is called.
     */
    private int adminPin;

    @DateTimeConversion
    private DateTime allowedFromDate;

    /**
     * Boxed so that an unset start time stays null rather than 0; the until time and weekday mask
     * work the same way.
     */
    private Integer allowedFromTime;

    @DateTimeConversion
    private DateTime allowedUntilDate;

    private Integer allowedUntilTime;
    /**
     * Weekday bit mask: AuthorizationResponseData reads 1 as Monday up to 64 as Sunday, and treats
     * null or 0 as every day.
     */
    private Integer allowedWeekDays;
    private String email;
    private String name;
    /**
     * Both flags are primitive and stay false unless their setters are called.
     */
    private boolean remoteAllowed;
    private boolean smartActionsEnabled;
    private String smartlockName;

    public void setAdminPin(int adminPin) {
        this.adminPin = adminPin;
    }

    public void setAllowedFromDate(DateTime allowedFromDate) {
        this.allowedFromDate = allowedFromDate;
    }

    public void setAllowedFromTime(Integer allowedFromTime) {
        this.allowedFromTime = allowedFromTime;
    }

    public void setAllowedUntilDate(DateTime allowedUntilDate) {
        this.allowedUntilDate = allowedUntilDate;
    }

    public void setAllowedUntilTime(Integer allowedUntilTime) {
        this.allowedUntilTime = allowedUntilTime;
    }

    public void setAllowedWeekDays(Integer allowedWeekDays) {
        this.allowedWeekDays = allowedWeekDays;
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
}
