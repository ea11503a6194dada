/*
 * Gathers the changes for an existing authorization through setters: an admin PIN, a name, an
 * enabled flag, a remote-access flag and the usual validity window of DateTime dates and boxed
 * Integer times and weekday mask.
 */
package io.obdavia.core.communication.api.request.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class UpdateAuthorizationRequestData {
    /**
     * Unlike in the create requests, the admin PIN is a boxed Integer here, so it stays null
     * unless setAdminPin is called.
     */
    private Integer adminPin;

    @DateTimeConversion
    private DateTime allowedFromDate;

    private Integer allowedFromTime;

    @DateTimeConversion
    private DateTime allowedUntilDate;

    /**
     * The times and the weekday mask stay null until set; the mask uses the Monday=1 to Sunday=64
     * bits that AuthorizationResponseData decodes.
     */
    private Integer allowedUntilTime;
    private Integer allowedWeekDays;
    /**
     * Primitive, so an update that never calls setEnabled carries false, and the same holds for
     * remoteAllowed.
     */
    private boolean enabled;
    private String name;
    private boolean remoteAllowed;

    public void setAdminPin(Integer adminPin) {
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteAllowed(boolean remoteAllowed) {
        this.remoteAllowed = remoteAllowed;
    }
}
