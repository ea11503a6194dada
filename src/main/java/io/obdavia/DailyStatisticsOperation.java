/*
 * Sends a PIN-confirmed request built on the current challenge, then collects the replies into the
 * shared result. Each DailyStatisticsResponse is applied as it arrives, and so is the closing
 * StatusCommand. Error 33 sets the result's wrong-PIN flag.
 */
package io.obdavia;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.keyturner.RequestDailyStatisticsResult;

import org.apache.log4j.Logger;

/**
 * Reads a smart lock's daily statistics (CommandTable.REQUEST_DAILY_STATISTICS) under its challenge and the security PIN: each day's statistics (97) reach the caller as events, then a status ends the list.
 */
public class DailyStatisticsOperation extends BaseBleOperation {

    public final Logger logger;
    public final DailyStatisticsQuery request;

    public DailyStatisticsOperation(DailyStatisticsQuery request) {
        logger = createLogger(DailyStatisticsOperation.class, request);
        setOperationData(request);
        setResult(new RequestDailyStatisticsResult());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting daily statistics");
        }
        // The PIN is encoded by VersionFormatter for the device type before it goes into the
        // command.
        return new CommandPacket(3, request.getDeviceType(), new PinConfirmedCommand(CommandTable.REQUEST_DAILY_STATISTICS, getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // The cast relies on the result set in the constructor being a PinResult. All errors, 33
        // included, then go to the base handling.
        if (error.getErrorCode() == 33) {
            ((PinResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof DailyStatisticsResponse) {
            result.applyGeneratedBy(response);
            return 27;
        } else if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status marks the operation as failed, even after day records were
            // applied.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        // Any other reply type returns 29 and leaves the result unchanged.
        return 29;
    }
}
