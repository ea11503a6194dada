package io.obdavia;

import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.StateLogEntry;
import io.obdavia.core.communication.result.keyturner.RequestEnableLoggingResult;

import org.apache.log4j.Logger;

/**
 * Switches a smart lock's activity log on or off (command 52, EnableLoggingCommand, as the opener's
 * LogEnableOperation does): the lock logs the change (50) and completes; the result carries that newest
 * entry.
 */
public class EnableLoggingOperation extends BaseBleOperation {

    public final Logger logger;
    public final LoggingEnableData settings;
    public LogEntry lastLogEntry = null;

    public EnableLoggingOperation(LoggingEnableData settings) {
        logger = createLogger(EnableLoggingOperation.class, settings);
        setOperationData(settings);
        setResult(new RequestEnableLoggingResult());
        this.settings = settings;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("request enable logging, enabled = " + settings.isEnabled());
        }
        return new CommandPacket(3, settings.getDeviceType(),
                new EnableLoggingCommand(settings.isEnabled(), getChallenge(), (short) settings.getSecurityPin()));
    }

    @Override
    public int handleError(BleError error) {
        if (error.getErrorCode() == 33) {
            ((RequestEnableLoggingResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AbstractNamedEntry) {
            // The entry of the change is kept until the status arrives; any other kind of entry is dropped.
            lastLogEntry = LogEntryFactory.createLogEntry((AbstractNamedEntry) response);
            if (lastLogEntry != null && !(lastLogEntry instanceof StateLogEntry)) {
                lastLogEntry = null;
            }
            return 29;
        }
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            if (((StatusCommand) response).isComplete()) {
                ((RequestEnableLoggingResult) result).setNewestEntry(lastLogEntry);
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
