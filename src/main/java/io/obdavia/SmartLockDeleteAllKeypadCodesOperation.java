/*
 * Runs in two steps through the base class: once the device's challenge is known,
 * buildRequestWithChallenge sends it with the PIN formatted for the device type on channel 3. A
 * status reply ends the run, error 33 flags a wrong PIN before the base handling runs, and any
 * other reply keeps the operation waiting.
 */
package io.obdavia;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockDeleteAllKeypadCodesResult;

import org.apache.log4j.Logger;

/**
 * Deletes all of a smart lock's keypad codes (CommandTable.DELETE_ALL_KEYPAD_CODES) under its challenge and the security PIN; the completed status ends it.
 */
public class SmartLockDeleteAllKeypadCodesOperation extends BaseBleOperation {

    public final Logger logger;
    public final KeypadCodesDeletion request;

    public SmartLockDeleteAllKeypadCodesOperation(KeypadCodesDeletion request) {
        logger = createLogger(SmartLockDeleteAllKeypadCodesOperation.class, request);
        setOperationData(request);
        setResult(new SmartLockDeleteAllKeypadCodesResult());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("deleting all keypad codes");
        }
        return new CommandPacket(3, request.getDeviceType(), new DeleteAllKeypadCodesPayload(getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // 33 is 0x21, the same code that SmartLockPinOperation's WRONG_PIN names.
        if (error.getErrorCode() == 33) {
            ((PinResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // Any status that is not complete, an accepted one included, ends the run as an error.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
