/*
 * Builds and reads back one request that adds a keypad code entry. The constructor stores the
 * request and a new AddKeypadCodeResult. buildRequestWithChallenge turns the entry into an
 * AuthorizationCommand tied to the base operation's challenge. The two handlers then fill that
 * result from whatever the device sends back.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.AddKeypadCodeResult;

import org.apache.log4j.Logger;

public class AddKeypadCodeCommand2 extends BaseBleOperation {

    public final Logger log;
    public KeypadAuthRequest entry;

    public AddKeypadCodeCommand2(KeypadAuthRequest addCodeRequest) {
        // The logger is created from the request, so every message this operation logs is tied to
        // that request.
        log = createLogger(AddKeypadCodeCommand2.class, addCodeRequest);

        setOperationData(addCodeRequest);
        setResult(new AddKeypadCodeResult());
        this.entry = addCodeRequest;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if(log.isInfoEnabled()) {
            log.info("adding keypad code entry, name = '" + entry.getKeypadAuthEntry().getName() + "'");
        }

        AuthorizationCommand command = new AuthorizationCommand(getChallenge(), VersionFormatter
                .format(entry.getDeviceType(), entry.getKeypadIndex()));

        // The entry's code is set as the authorization id before AuthEntryMapper applies the entry
        // to the same command.
        command.setAuthorizationId(entry.getKeypadAuthEntry().getCode());
        AuthEntryMapper.apply(entry.getKeypadAuthEntry(), command);

        return new CommandPacket(3, entry.getDeviceType(), command);
    }

    /**
     * Each call writes both flags, so an earlier error's flag is cleared by a later error: code 41
     * sets tooManyCodes, 42 sets codeAlreadyTaken, anything else sets both false.
     */
    @Override
    public int handleError(BleError error) {
        ((AddKeypadCodeResult) result).setTooManyCodes(error.getErrorCode()
                == 41);
        ((AddKeypadCodeResult) result).setCodeAlreadyTaken(error.getErrorCode()
                == 42);
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Only a CodeCompleteMessage is accepted. Its code id is stored, generatedBy is set to 2
        // and 25 is returned, while any other response returns 29 and leaves the result untouched.
        if (response instanceof CodeCompleteMessage) {
            CodeCompleteMessage codeCompleteMessage = (CodeCompleteMessage) response;
            int codeId = codeCompleteMessage.getCodeId();

            if (log.isInfoEnabled()) {
                log.info("received complete for adding keypad code entry, codeId = " + codeId);
            }

            ((AddKeypadCodeResult) result).setCodeId(codeId);
            result.setGeneratedBy(2);
            return 25;
        }
        return 29;
    }
}
