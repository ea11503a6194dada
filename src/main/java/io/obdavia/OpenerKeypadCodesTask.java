/*
 * Reads a range of the opener's keypad codes behind a challenge and PIN. buildRequestWithChallenge
 * packs the range with the challenge from the base class. Each intermediate response (a count or a
 * single code) is stored or converted and posted as an event through post, and handleResponse
 * returns 29 for it. Only a StatusCommand returns 25, and it sets the error flag from its
 * completeness. toKeypadAuthEntry is static and converts one reply to a GeneralKeypadAuthEntry
 * without using any task state.
 */
package io.obdavia;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeCountEvent;
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeReceivedEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.core.communication.result.opener.OpenerRequestKeypadCodesResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

/**
 * Reads the opener's keypad codes (CommandTable.REQUEST_KEYPAD_CODES: first index, count, challenge, PIN):
 * posts their count (68) and each code (69, AuthorizationEntryResponse) as the opener's events; the closing
 * status ends it.
 */
public class OpenerKeypadCodesTask extends PinOperationErrorHandler {

    public final Logger logger;
    public final OpenerKeypadCodesParams params;
    /**
     * Only the count and generatedBy are kept on the result, while the codes themselves travel
     * only as events.
     */
    public final OpenerRequestKeypadCodesResult result = new OpenerRequestKeypadCodesResult();

    public OpenerKeypadCodesTask(OpenerKeypadCodesParams params) {
        logger = createLogger(OpenerKeypadCodesTask.class, params);
        setOperationData(params);
        setResult(result);
        this.params = params;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting opener keypad codes, offset = " + params.getOffset() + ", count = " + params.getCount());
        }
        // Four little-endian bytes: the offset, then the count. For example, offset 0 and count 10
        // give 00 00 0A 00.
        byte[] range = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort(params.getOffset()).putShort(params.getCount()).array();
        return new CommandPacket(3, params.getDeviceType(), new ChallengePinCommand(CommandTable.REQUEST_KEYPAD_CODES, range, getChallenge(),
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin())));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof KeypadCodeCountResponse) {
            // The count is both stored on the result and posted, so listeners learn how many code
            // events to expect.
            int count = ((KeypadCodeCountResponse) response).getCount();
            result.setCount(count);
            OpenerKeypadCodeCountEvent event = new OpenerKeypadCodeCountEvent();
            event.setCodeCount(count);
            post(event, response);
            return 29;
        }
        if (response instanceof AuthorizationEntryResponse) {
            OpenerKeypadCodeReceivedEvent event = new OpenerKeypadCodeReceivedEvent();
            event.setKeypadAuthEntry(toKeypadAuthEntry((AuthorizationEntryResponse) response));
            post(event, response);
            return 29;
        }
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete closing status marks the operation as failed.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }

    /**
     * Stamps each event with the device id, the transaction id and the channel the response came
     * in on, then passes it to the configured event handler.
     */
    private void post(Event event, BleResponse response) {
        event.setNukiId(params.getNukiId());
        event.setTransactionId(params.getTransactionId());
        event.setChannel(response.getChannel());
        config.onEvent(event);
    }

    /** A keypad code as the opener sent it: its id, the code (the reply's int after the id), name, and limits. */
    public static GeneralKeypadAuthEntry toKeypadAuthEntry(AuthorizationEntryResponse response) {
        GeneralKeypadAuthEntry entry = new GeneralKeypadAuthEntry(new CommonAuthEntry());
        entry.setAuthorizationId(response.codeId);
        entry.setCode(response.authId);
        entry.setName(response.name);
        entry.setEnabled(response.enabled);
        // Creation and last activity come from the reply's start and end times, and each becomes
        // null when that time is missing.
        entry.setCreated(response.startTime != null ? response.startTime.toDateTime() : null);
        entry.setLastActive(response.endTime != null ? response.endTime.toDateTime() : null);
        // The sequence value is stored as the lock count.
        entry.setLockCount(response.sequence);
        entry.setTimeLimited(response.timeLimited);
        // Allowed-from and allowed-until are set only for time-limited codes, so other codes keep
        // the entry's defaults.
        if (response.timeLimited) {
            entry.setAllowedFrom(response.allowedFromTimestamp != null ? response.allowedFromTimestamp.toDateTime() : null);
            entry.setAllowedUntil(response.allowedUntilTimestamp != null ? response.allowedUntilTimestamp.toDateTime() : null);
        }
        // Weekday mask as AuthorizationMapper reads it: Monday is bit 0, Sunday bit 6.
        byte weekdays = response.allowedWeekdays;
        entry.setAllowedWeekdays(weekdays);
        // Only the low seven bits count, so bit 7 is ignored. For example, 0x1F allows Monday to
        // Friday, and the all-weekdays flag stays false.
        entry.setAllowedOnAllWeekdays((weekdays & 0x7F) == 0x7F);
        entry.setAllowedOnMonday((weekdays & 1) != 0);
        entry.setAllowedOnTuesday((weekdays & 2) != 0);
        entry.setAllowedOnWednesday((weekdays & 4) != 0);
        entry.setAllowedOnThursday((weekdays & 8) != 0);
        entry.setAllowedOnFriday((weekdays & 16) != 0);
        entry.setAllowedOnSaturday((weekdays & 32) != 0);
        entry.setAllowedOnSunday((weekdays & 64) != 0);
        // The weekday hours and minutes are copied as sent, whatever the mask holds.
        entry.setAllowedFromWeekdayTimeHour(response.allowedFromWeekdayHour);
        entry.setAllowedFromWeekdayTimeMinute(response.allowedFromWeekdayMinute);
        entry.setAllowedUntilWeekdayTimeHour(response.allowedUntilWeekdayHour);
        entry.setAllowedUntilWeekdayTimeMinute(response.allowedUntilWeekdayMinute);
        return entry;
    }
}
