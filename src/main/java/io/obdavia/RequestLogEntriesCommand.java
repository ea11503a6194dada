/*
 * BLE operation that requests a page of log entries from a device and fills a
 * RequestLogEntriesResult as replies arrive. The constructor registers the config and result with
 * the base operation and sets a timeout of 12000. buildRequestWithChallenge packs the start index,
 * count, sort order, total-count flag, challenge and formatted PIN into a command packet of type
 * 3. Each reply or error is folded into the result before a status code is returned to the caller.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestLogEntriesResult;

import org.apache.log4j.Logger;

public class RequestLogEntriesCommand extends BaseBleOperation {
    public final LogEntriesRequestConfig config;
    public final Logger logger;
    public final RequestLogEntriesResult logEntriesResult;

    public RequestLogEntriesCommand(LogEntriesRequestConfig config) {
        this.logger = createLogger(RequestLogEntriesCommand.class, config);
        this.logEntriesResult = new RequestLogEntriesResult();
        setOperationData(config);
        setResult(this.logEntriesResult);
        setTimeout(12000);
        this.config = config;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        // The guard skips building the message string when info logging is off.
        if (this.logger.isInfoEnabled()) {
            this.logger.info("requesting log entries, start index = " + this.config.getStartIndex());
        }
        LogEntriesRequestPayload payload = new LogEntriesRequestPayload(this.config.getStartIndex(), this.config.getEntryCount(), this.config.getSortOrder(), this.config.getTotalCountFlag(), getChallenge(), VersionFormatter.format(this.config.getDevice(), this.config.getSecurityPin()));
        return new CommandPacket(3, this.config.getDevice(), payload);
    }

    @Override
    public int handleError(BleError error) {
        // Error code 255 (unknown) means a firmware too old for the request, 33 a wrong PIN, flagged before the base class handles the error.
        this.logEntriesResult.setFirmwareTooOld(error.getErrorCode() == 255);
        // Each error overwrites the firmware flag above, but the wrong-PIN flag is only ever set,
        // never cleared.
        if (error.getErrorCode() == 33) {
            this.logEntriesResult.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // The state header and each log entry return 27, a status reply returns 25, and any other
        // type returns 29; the caller of handleResponse interprets these codes.
        if (response instanceof ConfigCommand2) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug("got state response: " + response);
            }
            ConfigCommand2 state = (ConfigCommand2) response;
            this.logEntriesResult.applyGeneratedBy(response);
            this.logEntriesResult.setLogEnabled(state.isEnabled());
            this.logEntriesResult.setCount(state.getCount());
            return 27;
        } else if (response instanceof AbstractNamedEntry) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug("got log entry response: " + response);
            }
            return 27;
        } else if (!(response instanceof StatusCommand)) {
            return 29;
        } else {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug("got status response: " + response);
            }
            StatusCommand status = (StatusCommand) response;
            this.logEntriesResult.applyGeneratedBy(response);
            boolean isFailure = status.isFailure();
            error = !isFailure;
            return 25;
        }
    }

    @Override
    public void onSocketError(int socketError) {
        this.logger.error("got socket fail while reading log entries " + socketError);
        // A socket failure sets the count to the requested entry count, overwriting any count
        // taken from an earlier state reply.
        this.logEntriesResult.setCount(this.config.getEntryCount());
        super.onSocketError(socketError);
    }
}
