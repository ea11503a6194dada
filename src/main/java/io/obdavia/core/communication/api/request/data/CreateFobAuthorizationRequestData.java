/*
 * Builds a fob authorization request through setters: an admin PIN, a name, a remote-access flag
 * and the same kind of validity window as CreateAuthorizationRequestData. It has no email,
 * smartlock name or smart-actions flag.
 */
package io.obdavia.core.communication.api.request.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class CreateFobAuthorizationRequestData {
    private int adminPin;

    @DateTimeConversion
    private DateTime allowedFromDate;

    /**
     * Boxed Integer, so an unset time stays null; allowedUntilTime works the same way.
     */
    private Integer allowedFromTime;

    @DateTimeConversion
    private DateTime allowedUntilDate;

    private Integer allowedUntilTime;

    /**
     * Weekday mask using the bits that AuthorizationResponseData decodes, e.g. Monday plus Friday
     * is 1 + 16 = 17; null leaves days unrestricted.
     */
    private Integer allowedWeekDays;
    private String name;
    /**
     * Primitive, so it is false unless setRemoteAllowed(true) is called.
     */
    private boolean remoteAllowed;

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

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteAllowed(boolean remoteAllowed) {
        this.remoteAllowed = remoteAllowed;
    }
}
