/*
 * Sends one PIN-confirmed reboot command built from the challenge and RebootData's formatted
 * security PIN. handleResponse closes the exchange on the first status. handleError sets the
 * wrong-PIN flag before the base class handles the error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.keyturner.RebootResult;

import org.apache.log4j.Logger;

/**
 * Restarts a smart lock (CommandTable.REBOOT) under its challenge and the security PIN; the completed status ends it.
 */
public class RebootOperation extends BaseBleOperation {

    public final Logger logger;
    public final RebootData request;

    public RebootOperation(RebootData request) {
        logger = createLogger(RebootOperation.class, request);
        setOperationData(request);
        setResult(new RebootResult());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("rebooting");
        }
        return new CommandPacket(3, request.getDeviceType(), new PinConfirmedCommand(CommandTable.REBOOT, getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // Only error code 33 sets the wrong-PIN flag. The cast needs the result set in the
        // constructor to be a PinResult.
        if (error.getErrorCode() == 33) {
            ((PinResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // A status that is not complete still returns 25, but it marks the operation as
            // failed.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
