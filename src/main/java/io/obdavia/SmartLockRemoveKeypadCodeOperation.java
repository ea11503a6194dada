/*
 * Builds the code-removal command from the lock's challenge, then records the lock's reply in a
 * result object made at construction. Errors update that same result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RemoveKeypadCodeResult;

import org.apache.log4j.Logger;

/**
 * Removes one of a smart lock's keypad codes (command 71, KeyedCommand, as the door's removal does) under
 * the lock's challenge and the security PIN; the completed status ends it.
 */
public class SmartLockRemoveKeypadCodeOperation extends BaseBleOperation {

    public final Logger logger;
    public final KeypadCodeRemoval request;
    public final RemoveKeypadCodeResult result;

    public SmartLockRemoveKeypadCodeOperation(KeypadCodeRemoval request) {
        logger = createLogger(SmartLockRemoveKeypadCodeOperation.class, request);
        this.result = new RemoveKeypadCodeResult();
        setOperationData(request);
        // The base class gets the same result instance that handleResponse and handleError fill in
        // later.
        setResult(result);
        this.request = request;
        // The code id is set before any reply arrives, so the result names the code even when
        // removal fails.
        result.setAffectedCodeId(request.getCodeId());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("removing keypad code, codeId = " + request.getCodeId());
        }
        return new CommandPacket(3, request.getDeviceType(), new KeyedCommand(request.getCodeId(), getChallenge(), request.getSecurityPin()));
    }

    @Override
    public int handleError(BleError error) {
        // Only error code 33 sets the wrong-PIN flag; every error still goes through the base
        // handling.
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status is flagged as an error but still returns 25; any other response
            // type returns 29.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
