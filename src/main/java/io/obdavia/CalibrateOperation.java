/*
 * Sends one calibrate command and waits for the device's status. The constructor registers the
 * request and a fresh CalibrateResult with the base operation. buildRequestWithChallenge packs the
 * current challenge with the PIN, formatted for the request's device type. A status reply fills
 * the result and ends the exchange.
 */
package io.obdavia;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.keyturner.CalibrateResult;

import org.apache.log4j.Logger;

/**
 * Starts a smart lock's calibration (CommandTable.CALIBRATE) under its challenge and the security PIN; the completed status ends it.
 */
public class CalibrateOperation extends BaseBleOperation {

    public final Logger logger;
    public final CalibrationStart request;

    public CalibrateOperation(CalibrationStart request) {
        logger = createLogger(CalibrateOperation.class, request);
        setOperationData(request);
        setResult(new CalibrateResult());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("calibrating");
        }
        return new CommandPacket(3, request.getDeviceType(), new PinConfirmedCommand(CommandTable.CALIBRATE, getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // Error code 33 marks the result as a wrong PIN before the base class handles the error as
        // usual.
        if (error.getErrorCode() == 33) {
            ((PinResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status counts as an error even though a reply arrived.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
