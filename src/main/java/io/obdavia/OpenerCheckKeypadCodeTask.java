/*
 * Sends one request carrying the code, the challenge and the PIN formatted with the device type.
 * Error replies set the result's two flags before the base class decides the outcome. A
 * CodeCompleteMessage fills the result and returns 25, and every other reply returns 29.
 */
package io.obdavia;

import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerCheckKeypadCodeResult;

import org.apache.log4j.Logger;

/**
 * Asks the opener whether a keypad code exists (command 110, KeypadPinCommand), as CheckKeypadCodeOperation
 * asks the smart lock: the code's id comes back (66, CodeCompleteMessage); error 255 tells that the code
 * exists, 49 that it is valid.
 */
public class OpenerCheckKeypadCodeTask extends BaseBleOperation {

    public final Logger logger;
    public final OpenerCheckKeypadCodeParams params;
    public final OpenerCheckKeypadCodeResult result = new OpenerCheckKeypadCodeResult();

    public OpenerCheckKeypadCodeTask(OpenerCheckKeypadCodeParams params) {
        logger = createLogger(OpenerCheckKeypadCodeTask.class, params);
        setOperationData(params);
        setResult(result);
        this.params = params;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("checking if opener keypad code exists");
        }
        return new CommandPacket(3, params.getDeviceType(), new KeypadPinCommand(params.getKeypadCode(), getChallenge(),
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // Both flags are recomputed on each error, so at most one is true. For example, error 255
        // gives exists true and valid false, and any code other than 255 or 49 leaves both false.
        result.setCodeExists(error.getErrorCode() == 255);
        result.setCodeValid(error.getErrorCode() == 49);
        // The flags are only recorded here; the base class still chooses the return value.
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof CodeCompleteMessage) {
            if (logger.isDebugEnabled()) {
                logger.debug("got keypad code response: " + response);
            }
            // applyGeneratedBy runs before the code id is set, so the id comes from this reply.
            result.applyGeneratedBy(response);
            result.setCodeId(((CodeCompleteMessage) response).getCodeId());
            return 25;
        }
        return 29;
    }
}
