/*
 * Builds the Retrofit call that updates one box authorization, chosen by id. createCall copies the
 * admin PIN, name, enabled flag and remote flag from authEntry into an
 * UpdateAuthorizationRequestData. It fills the date, weekday and time window only when the entry
 * is time limited. It then passes the data to nukiApi.updateAuthorization.
 */
package io.obdavia;

import retrofit2.Call;

import io.obdavia.core.communication.api.request.data.UpdateAuthorizationRequestData;
import io.obdavia.core.communication.result.box.BoxAuthEntry;

public class UpdateBoxAuthorizationRequest extends ApiRequest {

    private final int adminPin;

    private final String id;

    private final BoxAuthEntry authEntry;

    public UpdateBoxAuthorizationRequest(int adminPin, String id, BoxAuthEntry authEntry) {
        this.adminPin = adminPin;
        this.id = id;
        this.authEntry = authEntry;
    }

    /**
     * Monday is bit 0 (1) up to Sunday at bit 6 (64), as the web's entries give them back
     * (AuthorizationResponseData); Monday plus Friday gives 17, all days 127.
     */
    private int permissionFlags() {
        int flags = 0;
        if (authEntry.getAllowedOnMonday()) {
            flags += 1;
        }
        if (authEntry.getAllowedOnTuesday()) {
            flags += 2;
        }
        if (authEntry.getAllowedOnWednesday()) {
            flags += 4;
        }
        if (authEntry.getAllowedOnThursday()) {
            flags += 8;
        }
        if (authEntry.getAllowedOnFriday()) {
            flags += 16;
        }
        if (authEntry.getAllowedOnSaturday()) {
            flags += 32;
        }
        if (authEntry.getAllowedOnSunday()) {
            flags += 64;
        }
        return flags;
    }

    @Override
    public Call<Object> createCall(NukiApi nukiApi) {
        UpdateAuthorizationRequestData requestData = new UpdateAuthorizationRequestData();

        requestData.setAdminPin(adminPin);
        requestData.setName(authEntry.getName());
        requestData.setEnabled(authEntry.isEnabled());
        requestData.setRemoteAllowed(authEntry.isRemoteAllowed());
        // This value is replaced in both branches below: the time-limited branch sets it again and
        // the other branch clears it to null.
        requestData.setAllowedFromDate(authEntry.getAllowedFrom());
        if (authEntry.getTimeLimited()) {
            requestData.setAllowedFromDate(authEntry.getAllowedFrom());
            requestData.setAllowedUntilDate(authEntry.getAllowedUntil());
            requestData.setAllowedWeekDays(permissionFlags());
            // Times are minutes since midnight: 8:30 becomes 8 * 60 + 30 = 510, and 23:59 becomes
            // 1439.
            requestData.setAllowedFromTime(authEntry.getAllowedFromWeekdayTimeHour() * 60 + authEntry.getAllowedFromWeekdayTimeMinute());
            requestData.setAllowedUntilTime(authEntry.getAllowedUntilWeekdayTimeHour() * 60 + authEntry.getAllowedUntilWeekdayTimeMinute());
        } else {
            // An entry that is not time limited sends all five window fields as null.
            requestData.setAllowedFromDate(null);
            requestData.setAllowedUntilDate(null);
            requestData.setAllowedWeekDays(null);
            requestData.setAllowedFromTime(null);
            requestData.setAllowedUntilTime(null);
        }

        // id selects the authorization to update; the call is only built here, and runs when the
        // caller executes or enqueues it.
        return nukiApi.updateAuthorization(id, requestData);
    }

    @Override
    public String toString() {
        // The admin PIN is left out of the string.
        return this.getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", authEntry=" + authEntry +
                '}';
    }
}
