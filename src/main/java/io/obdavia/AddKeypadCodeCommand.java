/*
 * Sends a request to add a keypad code entry and turns the device's replies into an
 * OpenerAddKeypadCodeResult. buildRequestWithChallenge runs once a challenge exists and packs the
 * entry into an AuthorizationCommand. handleError records why an add was refused, and
 * handleResponse stores the code id from the completion message.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerAddKeypadCodeResult;

import org.apache.log4j.Logger;

public class AddKeypadCodeCommand extends PinOperationErrorHandler {

    public final Logger logger;

    public KeypadAuthMessage keypadCodeData;

    public AddKeypadCodeCommand(KeypadAuthMessage keypadCodeData) {
        this.logger = createLogger(AddKeypadCodeCommand.class, keypadCodeData);
        setOperationData(keypadCodeData);
        setResult(new OpenerAddKeypadCodeResult());
        this.keypadCodeData = keypadCodeData;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("adding keypad code entry, name = '" + keypadCodeData.getKeypadAuthEntry().getName() + "'");
        }

        // The second argument combines the device type with the keypad id narrowed to short. The
        // entry's code becomes the authorization id, and AuthEntryMapper copies the rest of the
        // entry.
        AuthorizationCommand command = new AuthorizationCommand(getChallenge(), VersionFormatter.format(keypadCodeData.getDeviceType(), (short) keypadCodeData.getKeypadId()));
        command.setAuthorizationId(keypadCodeData.getKeypadAuthEntry().getCode());
        AuthEntryMapper.apply(keypadCodeData.getKeypadAuthEntry(), command);

        return new CommandPacket(3, keypadCodeData.getDeviceType(), command);
    }

    @Override
    public int handleError(BleError error) {
        ((OpenerAddKeypadCodeResult) result).setTooManyCodes(error.getErrorCode() == 41);
        ((OpenerAddKeypadCodeResult) result).setCodeAlreadyTaken(error.getErrorCode() == 42);

        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse message) {
        if (message instanceof CodeCompleteMessage) {
            int codeId = ((CodeCompleteMessage) message).getCodeId();
            if(logger.isInfoEnabled()) {
                logger.info("received complete for adding keypad code entry, codeId = " + codeId);
            }
            ((OpenerAddKeypadCodeResult) result).setCodeId(codeId);
            result.setGeneratedBy(2);

            return 25;
        } else {
            return 29;
        }
    }
}
