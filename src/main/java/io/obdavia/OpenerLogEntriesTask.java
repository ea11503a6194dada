/*
 * Reads a range of the opener's activity log behind a challenge and PIN. buildRequestWithChallenge
 * packs the start index and count with the base class's challenge. handleResponse posts the
 * logging state and count and then each entry as events, returning 29 for each. A StatusCommand
 * returns 25 and sets the error flag from its completeness.
 */
package io.obdavia;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.opener.OpenerLogEntryCountEvent;
import io.obdavia.core.communication.event.opener.OpenerLogEntryReceivedEvent;
import io.obdavia.core.communication.result.opener.OpenerRequestLogEntriesResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

/**
 * Reads the opener's activity log (CommandTable.REQUEST_LOG_ENTRIES: first index, count, challenge, PIN):
 * posts whether logging is on and the entry count (51) and each entry (50) as the opener's events; the
 * closing status ends it.
 */
public class OpenerLogEntriesTask extends PinOperationErrorHandler {

    public final Logger logger;
    public final OpenerLogEntriesParams params;
    public final OpenerRequestLogEntriesResult result = new OpenerRequestLogEntriesResult();

    public OpenerLogEntriesTask(OpenerLogEntriesParams params) {
        logger = createLogger(OpenerLogEntriesTask.class, params);
        setOperationData(params);
        setResult(result);
        this.params = params;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting opener log entries, start = " + params.getStartIndex() + ", count = " + params.getCount());
        }
        // Six little-endian bytes: an int start index, then a short count. Start 5 and count 20
        // give 05 00 00 00 14 00.
        byte[] range = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putInt(params.getStartIndex()).putShort(params.getCount()).array();
        return new CommandPacket(3, params.getDeviceType(), new ChallengePinCommand(CommandTable.REQUEST_LOG_ENTRIES, range, getChallenge(),
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin())));
    }

    @Override
    public int handleResponse(BleResponse response) {
        // One packet carries both the logging-on flag and the entry count, and both go onto the
        // result and the event.
        if (response instanceof EnabledPacket) {
            EnabledPacket count = (EnabledPacket) response;
            result.setLogEnabled(count.isEnabled());
            result.setCount(count.getCount());
            OpenerLogEntryCountEvent event = new OpenerLogEntryCountEvent();
            event.setEnabled(count.isEnabled());
            event.setLogEntryCount(count.getCount());
            post(event, response);
            return 29;
        }
        if (response instanceof AbstractNamedEntry) {
            OpenerLogEntryReceivedEvent event = new OpenerLogEntryReceivedEvent();
            // LogEntryFactory turns the named entry into the log entry posted to listeners. The
            // result keeps no entries.
            event.setLogEntry(LogEntryFactory.createLogEntry((AbstractNamedEntry) response));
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
     * Stamps each event with the device id, the transaction id and the response's channel, then
     * passes it to the configured event handler.
     */
    private void post(Event event, BleResponse response) {
        event.setNukiId(params.getNukiId());
        event.setTransactionId(params.getTransactionId());
        event.setChannel(response.getChannel());
        config.onEvent(event);
    }
}
