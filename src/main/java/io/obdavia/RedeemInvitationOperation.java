/*
 * Turns an invitation code into invitation entries by asking the server over the socket.
 * getNextRequest sends the code, and onSocketEvent waits for the matching response and parses each
 * returned JSON string through toEntry. readDate moves stored dates into the system zone. Device
 * responses are ignored, so only the socket event can end the operation. The result holds the
 * parsed entries, or the server's error code when it refuses.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.RedeemInvitationResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.RedeemInvitationRequest;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.InvitationEntry;
import io.obdavia.core.communication.result.RedeemInvitationResult;
import io.obdavia.core.util.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import org.apache.log4j.Logger;

/**
 * Redeems an invitation code with the server's socket (RedeemInvitationRequest): the server answers with
 * the invitations the code stands for, each as the JSON that CreateInvitationHandler made (version 4), which
 * become the result's entries.
 */
public class RedeemInvitationOperation extends Operation {

    public final Logger logger;
    public final InvitationRedemption request;
    public final RedeemInvitationResult result;

    public RedeemInvitationOperation(InvitationRedemption request) {
        this.logger = createLogger(RedeemInvitationOperation.class, request);
        this.request = request;
        this.result = new RedeemInvitationResult();
        setData(request);
        setResult(result);
        result.setGeneratedBy(1);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Invitations are redeemed with the server only.
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(new RedeemInvitationRequest(request.getCode()));
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        if (event instanceof RedeemInvitationResponse) {
            // A refused redemption keeps the server's error code and leaves the result without any
            // authorizations.
            if (!event.isSuccess()) {
                error = true;
                result.setInternalErrorCode(event.getErrorCode());
                return 25;
            }
            List<InvitationEntry> entries = new ArrayList<>();
            // One bad invitation stops the loop: a missing required key, a malformed UUID or an
            // unparsable date all land in the catch, and the entries parsed before it are still
            // stored. With three invitations and the second broken, the result holds only the
            // first and the operation reports an error.
            try {
                for (String data : ((RedeemInvitationResponse) event).getDatas()) {
                    entries.add(toEntry(new JSONObject(data)));
                }
            } catch (JSONException | RuntimeException e) {
                logger.error("could not read invitation", e);
                error = true;
            }
            result.setAuthorizations(entries);
            return 25;
        }
        return 29;
    }

    /** One invitation as CreateInvitationHandler wrote it. */
    private static InvitationEntry toEntry(JSONObject json) throws JSONException {
        InvitationEntry entry = new InvitationEntry();
        // Read first because it decides below whether dates are shifted out of GMT; -1 is the
        // default when the key is absent.
        int timezoneId = json.optInt("timezoneId", -1);
        entry.setMacAddress(json.optString("mac", null));
        // nukiId, authId and sharedKey use the throwing getters, so an invitation without them
        // fails; the other keys fall back to null, zero, false or the given defaults.
        entry.setNukiId(json.getInt("nukiId"));
        entry.setAuthId(json.getInt("authId"));
        entry.setName(json.optString("name", null));
        entry.setDeviceType(json.optInt("type"));
        entry.setSharedKey(Base64Util.decode(json.getString("sharedKey")));
        entry.setLatitude((float) json.optDouble("latitude", 0));
        entry.setLongitude((float) json.optDouble("longitude", 0));
        if (json.has("uuid")) entry.setUuid(UUID.fromString(json.getString("uuid")));
        entry.setAutoUnlatch(json.optBoolean("autoUnlatch"));
        // Unlike the other flags, smart actions default to on when the key is missing, and the
        // auth entry copies that value.
        entry.setSmartActionsEnabled(json.optBoolean("smartActionsEnabled", true));
        entry.setLockingMechanismType(json.optInt("lmType"));
        entry.setKnobState(json.optInt("doorHandleType"));
        entry.setRemoteChannel(json.optInt("remoteConnectionChannel"));
        entry.setTimezoneId(timezoneId);
        entry.setOpenerOperatingMode(json.optInt("operatingMode"));
        entry.setDeviceCapabilities(json.optInt("capabilities"));
        entry.setProductVariant(json.optInt("productVariant"));
        entry.setRegion(json.optInt("region"));
        entry.setMountingVariant(json.optInt("mountingVariant"));

        GeneralDeviceAuthEntry auth = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        auth.setAuthId(entry.getAuthId());
        auth.setName(entry.getName());
        // The auth entry repeats the lock entry's id and name and is always marked enabled.
        auth.setEnabled(true);
        auth.setRemoteAllowed(json.optBoolean("remoteAllowed"));
        auth.setSmartActionsEnabled(entry.isSmartActionsEnabled());
        auth.setTimeLimited(json.optBoolean("timeLimited"));
        // Dates were written in GMT unless the lock's timezone is unknown (-1), times as they are.
        boolean shifted = timezoneId != -1;
        if (json.has("fromDate")) auth.setAllowedFrom(readDate(json.getString("fromDate"), shifted));
        if (json.has("untilDate")) auth.setAllowedUntil(readDate(json.getString("untilDate"), shifted));
        if (json.has("fromTime")) {
            // Only the hour and minute of the time strings are kept; their date part is parsed but
            // dropped.
            LocalDateTime from = LocalDateTime.parse(json.getString("fromTime"), FORMAT);
            auth.setAllowedFromWeekdayTimeHour(from.getHour());
            auth.setAllowedFromWeekdayTimeMinute(from.getMinute());
        }
        if (json.has("untilTime")) {
            LocalDateTime until = LocalDateTime.parse(json.getString("untilTime"), FORMAT);
            auth.setAllowedUntilWeekdayTimeHour(until.getHour());
            auth.setAllowedUntilWeekdayTimeMinute(until.getMinute());
        }
        // authorizationDays is a bitmask from Monday at bit 0 to Sunday at bit 6. 127 sets
        // all-weekdays and every single day. 31 gives Monday to Friday only. 0 sets all-weekdays
        // but leaves each single day false.
        byte weekdays = (byte) json.optInt("authorizationDays");
        auth.setAllowedWeekdays(weekdays);
        auth.setAllowedOnAllWeekdays(weekdays == 0 || (weekdays & 0x7F) == 0x7F);
        auth.setAllowedOnMonday((weekdays & 1) != 0);
        auth.setAllowedOnTuesday((weekdays & 2) != 0);
        auth.setAllowedOnWednesday((weekdays & 4) != 0);
        auth.setAllowedOnThursday((weekdays & 8) != 0);
        auth.setAllowedOnFriday((weekdays & 16) != 0);
        auth.setAllowedOnSaturday((weekdays & 32) != 0);
        auth.setAllowedOnSunday((weekdays & 64) != 0);
        entry.setAuthEntry(auth);
        return entry;
    }

    /**
     * Timestamps must carry milliseconds; text without them throws DateTimeParseException, a
     * RuntimeException that the redemption loop catches.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /**
     * Shifting keeps the instant. With the system zone two hours ahead of GMT, a stored 22:00
     * becomes 00:00 the next day. Unshifted text is taken as local time unchanged.
     */
    private static DateTime readDate(String text, boolean fromGmt) {
        LocalDateTime local = LocalDateTime.parse(text, FORMAT);
        if (!fromGmt) {
            return new DateTime(local);
        }
        return new DateTime(ZonedDateTime.of(local, ZoneId.of("GMT")).withZoneSameInstant(ZoneId.systemDefault()));
    }
}
