/*
 * Builds one web API request from a box authorization entry and turns the answer into a result
 * object. The constructor chooses the result class with the same e-mail test that getNextRequest
 * uses to pick the request. handleApiResponse then casts the result to that class and fills it
 * from whichever response type arrives. BLE responses play no part.
 */
package io.obdavia;

import io.obdavia.core.communication.api.request.data.CreateFobAuthorizationRequestData;
import io.obdavia.core.communication.result.box.ApiCreateAuthorizationInvitationResult;
import io.obdavia.core.communication.result.box.ApiCreateFobAuthorizationInvitationResult;
import io.obdavia.core.communication.result.box.BoxAuthEntry;

import org.apache.log4j.Logger;

/**
 * Adds a user to a box over the web API: an entry with an e-mail address is an invitation (InviteSender), answered
 * with the invitation's key; one without is a fob's (FobAuthorizer), answered with the fob's auth id and the key
 * shared with it.
 */
public class BoxAuthorizationInviteTask extends Action2 {

    public final Logger log;

    public final BoxAuthorizationData data;

    public BoxAuthorizationInviteTask(BoxAuthorizationData data) {
        log = createLogger(BoxAuthorizationInviteTask.class, data);
        setData(data);
        // The result class has to match the request that getNextRequest will build, because
        // handleApiResponse casts to it. Both choices come from isInvitation on the same entry.
        setResult(isInvitation(data.getEntry()) ? new ApiCreateAuthorizationInvitationResult() : new ApiCreateFobAuthorizationInvitationResult());
        this.data = data;
    }

    private static boolean isInvitation(BoxAuthEntry entry) {
        // A null address and an empty one both count as no address; for example, an entry with
        // email "" takes the fob path.
        return entry.getEmail() != null && !entry.getEmail().isEmpty();
    }

    @Override
    public CommandPacket getNextRequest() {
        BoxAuthEntry entry = data.getEntry();
        // The guard skips building the message string when info logging is off.
        if (log.isInfoEnabled()) {
            log.info("adding api authorization, name = " + entry.getName());
        }
        // The fob request carries only the admin PIN, the name and the remote flag; the entry's
        // time and weekday limits are not sent on this path.
        if (!isInvitation(entry)) {
            CreateFobAuthorizationRequestData fob = new CreateFobAuthorizationRequestData();
            fob.setAdminPin(data.getSecurityPin());
            fob.setName(entry.getName());
            fob.setRemoteAllowed(entry.isRemoteAllowed());
            return new CommandPacket(new FobAuthorizationRequest(fob));
        }
        // The security PIN goes into the builder's constructor, and the box name is sent as the
        // smart lock name.
        AuthorizationRequestBuilder request = new AuthorizationRequestBuilder(data.getSecurityPin());
        request.setSmartlockName(data.getBoxName());
        request.setName(entry.getName());
        request.setEmail(entry.getEmail());
        request.setRemoteAllowed(entry.isRemoteAllowed());
        request.setSmartActionsEnabled(entry.isSmartActionsEnabled());
        request.setTimeLimited(entry.getTimeLimited());
        request.setAllowedFrom(entry.getAllowedFrom());
        request.setAllowedUntil(entry.getAllowedUntil());
        request.setAllowedOnAllWeekdays(entry.getAllowedOnAllWeekdays());
        request.setAllowedOnMonday(entry.getAllowedOnMonday());
        request.setAllowedOnTuesday(entry.getAllowedOnTuesday());
        request.setAllowedOnWednesday(entry.getAllowedOnWednesday());
        request.setAllowedOnThursday(entry.getAllowedOnThursday());
        request.setAllowedOnFriday(entry.getAllowedOnFriday());
        request.setAllowedOnSaturday(entry.getAllowedOnSaturday());
        request.setAllowedOnSunday(entry.getAllowedOnSunday());
        request.setAllowedFromWeekdayTimeHour(entry.getAllowedFromWeekdayTimeHour());
        request.setAllowedFromWeekdayTimeMinute(entry.getAllowedFromWeekdayTimeMinute());
        request.setAllowedUntilWeekdayTimeHour(entry.getAllowedUntilWeekdayTimeHour());
        request.setAllowedUntilWeekdayTimeMinute(entry.getAllowedUntilWeekdayTimeMinute());
        return new CommandPacket(request);
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        if (log.isDebugEnabled()) {
            log.debug("got api response for add authorization: " + response);
        }
        // The response's type, not the entry, decides which fields get written. An
        // AuthorizationResponse paired with a fob result would throw ClassCastException at the
        // cast.
        if (response instanceof AuthorizationResponse) {
            ((ApiCreateAuthorizationInvitationResult) result).setInviteKey(((AuthorizationResponse) response).getAuthorizationId());
        } else if (response instanceof FobAuthorization) {
            ((ApiCreateFobAuthorizationInvitationResult) result).setAuthId(((FobAuthorization) response).getAuthId());
            ((ApiCreateFobAuthorizationInvitationResult) result).setNewSharedKey(((FobAuthorization) response).getNewSharedKey());
        } else {
            // Any other response type returns 29 and leaves the result and its generatedBy unset.
            return 29;
        }
        // generatedBy is set to 3 only after one of the two known response types has filled the
        // result.
        result.setGeneratedBy(3);
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        // This task reads no BLE response and returns 0 for every one.
        return 0;
    }
}
