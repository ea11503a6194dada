/*
 * Sends a request that turns device logging on or off and keeps the newest state log entry the
 * device reports. The constructor stores the settings and an empty enable-logging result;
 * buildRequestWithChallenge packs the settings' isValid flag, the current challenge and the
 * settings code into a command packet. handleResponse is then fed each response, keeping a state
 * log entry when one arrives, and a status response closes the exchange by storing that entry or
 * setting the error flag.
 */
package io.obdavia;

import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.StateLogEntry;
import io.obdavia.core.communication.result.opener.OpenerRequestEnableLoggingResult;

import org.apache.log4j.Logger;

public class LogEnableOperation
        extends PinOperationErrorHandler {

    public final Logger logger;
    public FlagCodeHolder settings;
    /**
     * Stays null until a state log entry arrives, so a complete status without one stores null as
     * the newest entry.
     */
    public LogEntry lastLogEntry = null;

    public LogEnableOperation(FlagCodeHolder settings) {
        logger = createLogger(LogEnableOperation.class, settings);
        setOperationData(settings);
        setResult(new OpenerRequestEnableLoggingResult());
        this.settings = settings;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("request enable logging, enabled = " + settings.isValid());
        }

        BaseCommand command = buildRequestPayload();
        return new CommandPacket(3, settings.getDeviceType(), command);
    }

    private BaseCommand buildRequestPayload() {
        // The code is narrowed to short, so values outside -32768 to 32767 wrap.
        return new EnableLoggingCommand(settings.isValid(), getChallenge(), (short)settings.getCode());
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AbstractNamedEntry) {
            if (logger.isDebugEnabled()) {
                logger.debug("got state log response: " + response);
            }
            lastLogEntry = LogEntryFactory.createLogEntry((AbstractNamedEntry)response);
            // Only a StateLogEntry is kept; any other entry type is logged and dropped, leaving
            // null.
            if (lastLogEntry != null && !(lastLogEntry instanceof StateLogEntry)) {
                logger.warn("received incorrect type, " + lastLogEntry.getClass().getSimpleName());
                lastLogEntry = null;
            }
        }

        result.applyGeneratedBy(response);
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }
            StatusCommand statusResponse = (StatusCommand)response;
            // Any status that is not complete marks the operation failed through the inherited
            // error flag, yet still returns 25 like a complete one.
            if (statusResponse.isComplete()) {
                OpenerRequestEnableLoggingResult result =
                        (OpenerRequestEnableLoggingResult)this.result;
                result.setNewestEntry(lastLogEntry);
            } else {
                error = true;
            }
            return 25;
        }

        return 29;
    }

    @Override
    public void onSocketError(int code) {
        logger.error("got socket fail while changing logging behaviour, " + code);
        super.onSocketError(code);
    }
}
