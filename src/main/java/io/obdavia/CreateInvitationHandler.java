/*
 * Runs a create-invitation exchange for one device. getNextRequest sends a CreateInvitationRequest
 * carrying a JSON description of the device and its authorization limits. onSocketEvent then takes
 * the invite key from the CreateInvitationResponse into the CreateInvitationResult, which the
 * constructor registered with setResult, so the key lands in that same object. handleResponse
 * ignores BLE responses and always returns 0.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.CreateInvitationResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.CreateInvitationRequest;
import io.obdavia.core.communication.result.CreateInvitationResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.util.DateTime;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class CreateInvitationHandler extends Operation {
    public final CreateInvitationResult result;
    public final NukiDeviceState device;
    public final Logger logger;

    public CreateInvitationHandler(NukiDeviceState device) {
        logger = createLogger(CreateInvitationHandler.class, device);
        result = new CreateInvitationResult();
        setData(device);
        setResult(result);
        this.device = device;
        result.setGeneratedBy(1);
        result.setNukiId(device.getSequence());
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("sending create invitation request");
        }

        // The device's retry count is passed as the request's second argument. In buildJson it is
        // also the "type" field and the switch for the extra fields.
        return new CommandPacket(new CreateInvitationRequest(buildJson(), device.getRetryCount()));
    }

    /**
     * Returns the serialized object, or null after logging a warning if the JSON library throws.
     */
    public final String buildJson() {
        try {
            // When the value also written as timezoneId is -1, dates are printed as plain local
            // values; otherwise they are converted to GMT.
            boolean invert = device.getRssi() == -1;

            DeviceAuthEntry auth = device.getAuthEntry();

            JSONObject json = new JSONObject();

            json.put("version", 4);
            json.put("source", "android");
            json.put("mac", device.getMacAddress());
            json.put("nukiId", device.getSequence());
            json.put("authId", device.getBatteryLevel());
            json.put("name", device.getName());
            json.put("type", device.getRetryCount());
            // The payload bytes are sent Base64 encoded.
            json.put("sharedKey", Base64Util.encode(device.getPayload()));
            json.put("latitude", device.getProgress());
            json.put("longitude", device.getVoltage());
            json.put("uuid", device.getUuid().toString());
            json.put("autoUnlatch", device.isLocked());
            json.put("remoteAllowed", auth.isRemoteAllowed());
            json.put("smartActionsEnabled", auth.isSmartActionsEnabled());
            json.put("lmType", device.getModeValue());
            json.put("doorHandleType", device.getFlags());
            json.put("timeLimited", auth.getTimeLimited());
            json.put("fromDate", formatDate(auth.getAllowedFrom(), invert));
            json.put("untilDate", formatDate(auth.getAllowedUntil(), invert));
            json.put("fromTime", formatTime(auth.getAllowedFromWeekdayTimeHour(), auth.getAllowedFromWeekdayTimeMinute()));
            json.put("untilTime", formatTime(auth.getAllowedUntilWeekdayTimeHour(), auth.getAllowedUntilWeekdayTimeMinute()));
            json.put("authorizationDays", auth.getAllowedWeekdays());
            json.put("sseRegistered", false);
            json.put("remoteConnectionChannel", device.getDuration());
            json.put("timezoneId", device.getRssi());

            // The extra fields depend on the type value. 2 adds operatingMode and capabilities, 4
            // adds capabilities, and 5 adds capabilities plus productVariant, region and
            // mountingVariant. Any other value adds none.
            if (device.getRetryCount() == 2) {
                json.put("operatingMode", device.getStatusCode());
                json.put("capabilities", device.getPairingId());
            }

            if (device.getRetryCount() == 4) {
                json.put("capabilities", device.getPairingId());
            }

            if (device.getRetryCount() == 5) {
                json.put("capabilities", device.getPairingId());
                json.put("productVariant", device.getKeyType());
                json.put("region", device.getKeyIndex());
                json.put("mountingVariant", device.getLevel());
            }

            return json.toString();
        } catch (JSONException ex) {
            logger.warn("failed to create invite", ex);
            return null;
        }
    }

    public final String formatDateTime(LocalDateTime localDateTime, boolean invert) {
        // The pattern prints a literal 000 where milliseconds would go, so sub-second precision is
        // never sent.
        DateFormatter formatter = DateFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.'000'", Locale.getDefault());
        // Without conversion, the local value is printed as is. Otherwise it is read as a time in
        // the system default zone and printed through a formatter zoned to GMT.
        if (invert) {
            return formatter.format(localDateTime);
        } else {
            ZoneId gmt = ZoneId.of("GMT");
            ZonedDateTime zoned = ZonedDateTime.of(localDateTime, ZoneId.systemDefault());
            return formatter.withZone(gmt).format(zoned);
        }
    }

    public final String formatDate(DateTime dateTime, boolean invert) {
        // A missing date gives null, which JSONObject.put treats as removing the key, so that
        // field is left out of the JSON.
        if (dateTime == null) {
            return null;
        }

        LocalDateTime localDateTime = dateTime.toLocalDateTime();

        return formatDateTime(localDateTime, invert);
    }

    public final String formatTime(int hour, int minute) {
        // Only the hour and minute matter here. Today's date is used as filler, seconds are
        // zeroed, and formatting skips the zone conversion.
        LocalDateTime localDateTime = LocalDateTime.now().withHour(hour).withMinute(minute).withSecond(0);

        return formatDateTime(localDateTime, true);
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        if (event instanceof CreateInvitationResponse) {
            String inviteKey = ((CreateInvitationResponse) event).getInviteKey();
            // A key that is null or not nine characters long marks the operation as failed but is
            // still stored as received.
            if (inviteKey == null || inviteKey.length() != 9) {
                error = true;
            } else {
                // Groups the nine characters in threes, so ABCDEFGHI becomes ABC-DEF-GHI.
                inviteKey = inviteKey.replaceFirst("(...)(...)(...)", "$1-$2-$3");
            }

            result.setInviteKey(inviteKey);

            return 25;
        }

        return 29;
    }
}
