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
     * Monday is the high bit (64) down to Sunday at bit 0 (1); Monday plus Friday gives 68, all
     * days 127.
     */
    private int permissionFlags() {
        int flags = 0;
        if (authEntry.isMondayAllowed()) {
            flags += 64;
        }
        if (authEntry.isTuesdayAllowed()) {
            flags += 32;
        }
        if (authEntry.isWednesdayAllowed()) {
            flags += 16;
        }
        if (authEntry.isThursdayAllowed()) {
            flags += 8;
        }
        if (authEntry.isFridayAllowed()) {
            flags += 4;
        }
        if (authEntry.isSaturdayAllowed()) {
            flags += 2;
        }
        if (authEntry.isSundayAllowed()) {
            flags += 1;
        }
        return flags;
    }

    @Override
    public Call<Object> createCall(NukiApi nukiApi) {
        // Name, enabled and remote flags are always sent; the time window is sent only for
        // time-limited entries.
        UpdateAuthorizationRequestData requestData = new UpdateAuthorizationRequestData();

        requestData.setAdminPin(adminPin);
        requestData.setName(authEntry.getName());
        requestData.setEnabled(authEntry.isEnabled());
        requestData.setRemoteAllowed(authEntry.isRemoteAllowed());
        // Set here and again below, so the time-limited branch decides the final value of this
        // field.
        requestData.setAllowedFromDate(authEntry.getAllowedFromDate());
        if (authEntry.isTimeLimited()) {
            requestData.setAllowedFromDate(authEntry.getAllowedFromDate());
            requestData.setAllowedUntilDate(authEntry.getAllowedUntilDate());
            requestData.setAllowedWeekDays(permissionFlags());
            // Times are minutes since midnight, e.g. 7:30 becomes 450.
            requestData.setAllowedFromTime(authEntry.getAllowedFromHour() * 60 + authEntry.getAllowedFromMinute());
            requestData.setAllowedUntilTime(authEntry.getAllowedUntilHour() * 60 + authEntry.getAllowedUntilMinute());
        } else {
            // Without a time limit all window fields are cleared to null, not left at their
            // earlier values.
            requestData.setAllowedFromDate(null);
            requestData.setAllowedUntilDate(null);
            requestData.setAllowedWeekDays(null);
            requestData.setAllowedFromTime(null);
            requestData.setAllowedUntilTime(null);
        }

        return nukiApi.updateAuthorization(id, requestData);
    }

    @Override
    public String toString() {
        // The admin PIN is kept out of the string so it does not reach logs.
        return this.getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", authEntry=" + authEntry +
                '}';
    }
}
