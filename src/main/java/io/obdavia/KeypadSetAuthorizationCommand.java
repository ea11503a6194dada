/*
 * Command that sends a keypad authorization taken from the pairing in a KeypadSetAuthorizationData
 * and records the outcome in a KeypadSetAuthorizationResult. getNextRequest builds the request.
 * handleError turns error codes into result flags before the base handling, and handleResponse
 * accepts only a KeypadPendingResponse.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keypad.KeypadSetAuthorizationResult;

import org.apache.log4j.Logger;

public class KeypadSetAuthorizationCommand extends ConfiguredOperation {
    public KeypadSetAuthorizationData params;

    public final Logger logger;

    public KeypadSetAuthorizationCommand(KeypadSetAuthorizationData authorizationRequest) {
        this.logger = createLogger(KeypadSetAuthorizationCommand.class, authorizationRequest);
        setResult(new KeypadSetAuthorizationResult());
        setConfig(authorizationRequest);
        this.params = authorizationRequest;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("setting authorization on keypad, nukiId = " + this.params.getPairing().getNukiId() + ", authId = "
                    + this.params.getPairing().getAuthId() + ", type = " + this.params.getPairing().getKeypadType());
        }

        // Request code 4, with the pairing wrapped in a KeypadSetAuthorizationPayload; the log
        // line above is built only when info logging is on.
        return new CommandPacket(4, this.params.getDeviceType(), new KeypadSetAuthorizationPayload(this.params.getPairing()));
    }

    @Override
    public int handleError(BleError bleError) {
        ((KeypadSetAuthorizationResult) this.result).setBadParameterError(bleError.getErrorCode() == 33);
        KeypadSetAuthorizationResult keypadSetAuthorizationResult = (KeypadSetAuthorizationResult) this.result;
        boolean incompatibleWithDevice = true;
        if (bleError.getErrorCode() != 65) {
            incompatibleWithDevice = false;
        }
        keypadSetAuthorizationResult.setIncompatibleWithDeviceError(incompatibleWithDevice);
        return super.handleError(bleError);
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        if (!(bleResponse instanceof KeypadPendingResponse)) {
            // Any other response type returns 29 and leaves the result untouched.
            return 29;
        }
        boolean isComplete = ((KeypadPendingResponse) bleResponse).isComplete();
        if (this.logger.isDebugEnabled()) {
            this.logger.debug("got status for keypad set authorization, complete = " + isComplete);
        }
        this.result.applyGeneratedBy(bleResponse);
        // A status other than complete fails the command, as the firmware update's does.
        if (!isComplete) {
            error = true;
        }
        return 25;
    }
}
