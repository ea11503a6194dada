package io.obdavia;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorPinResult;
import io.obdavia.core.communication.result.opener.OpenerPinResult;

import org.apache.log4j.Logger;

/**
 * An opener or door command that carries the device's challenge and the security PIN and that the device
 * answers with a status: complete ends it with success, accepted waits for the complete, any other status
 * fails it; error 33 (wrong PIN) marks the result's wrong PIN (detailed state 809).
 */
public abstract class PinStatusOperation extends BaseBleOperation {

    public final Logger logger;
    public final String description;

    public PinStatusOperation(OperationData data, Result result, String description) {
        logger = createLogger(getClass(), data);
        setOperationData(data);
        setResult(result);
        this.description = description;
    }

    /** The command, built with the challenge the device sent for it. */
    public abstract BaseCommand buildCommand(byte[] challenge);

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info(description);
        }
        return new CommandPacket(3, getData().getDeviceType(), buildCommand(getChallenge()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (!(response instanceof StatusCommand)) {
            return 29;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("got status response: " + response);
        }
        StatusCommand status = (StatusCommand) response;
        result.applyGeneratedBy(response);
        if (status.isAccepted()) {
            return 29;
        }
        error = !status.isComplete();
        return 25;
    }

    @Override
    public int handleError(BleError bleError) {
        logger.error("got ble fail while " + description + ", " + bleError);
        int code = super.handleError(bleError);
        if (bleError.getErrorCode() == 33) {
            if (result instanceof OpenerPinResult) ((OpenerPinResult) result).setWrongPin(true);
            if (result instanceof DoorPinResult) ((DoorPinResult) result).setWrongPin(true);
            if (result instanceof PinResult) ((PinResult) result).setWrongPin(true);
            result.setDetailedErrorState(809);
        }
        return code;
    }
}
