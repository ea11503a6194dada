package io.obdavia;

import io.obdavia.core.communication.result.keypad.KeypadSetAuthorizationResult;

import org.apache.log4j.Logger;

/**
 * Builds and sends the keypad set-authorization request, then waits until a pending response
 * reports completion.
 */
public class KeypadSetAuthorizationCommand extends BaseBleOperation {
    public AuthorizationParams params;

    public final Logger logger;

    public KeypadSetAuthorizationCommand(AuthorizationParams authorizationRequest) {
        // Logger is created before anything else so every later step can log against this request.
        this.logger = createLogger(KeypadSetAuthorizationCommand.class, authorizationRequest);
        setResult(new KeypadSetAuthorizationResult());
        setData(authorizationRequest);
        this.params = authorizationRequest;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("setting authorization on keypad, nukiId = " + this.params.nukiId + ", authId = "
                    + this.params.authorizationId + ", type = " + (int) this.params.authorizationType);
        }

        return new CommandPacket(4, this.params.getDeviceId(), new KeypadSetAuthorizationPayload(this.params.appId, this.params.nukiId, this.params.name, this.params.authorizationId, this.params.authorizationType, this.params.typeCode, this.params.getExtra()));
    }

    @Override
    public int handleError(BleError bleError) {
        ((KeypadSetAuthorizationResult) this.result).setBadParameterError(bleError.getErrorCode() == 33);
        KeypadSetAuthorizationResult keypadSetAuthorizationResult = (KeypadSetAuthorizationResult) this.result;
        boolean z = true;
        if (bleError.getErrorCode() != 65) {
            z = false;
        }
        keypadSetAuthorizationResult.setIncompatibleWithDeviceError(z);
        return super.handleError(bleError);
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        // Any response other than a pending keypad response gives 29 without being logged.
        if (!(bleResponse instanceof KeypadPendingResponse)) {
            return 29;
        }
        boolean isComplete = ((KeypadPendingResponse) bleResponse).isComplete();
        if (this.logger.isDebugEnabled()) {
            this.logger.debug("got status for keypad set authorization, complete = " + isComplete);
        }
        this.result.applyGeneratedBy(bleResponse);
        // An incomplete pending response keeps the command waiting; 25 is still returned so the
        // partial status is accepted.
        if (!isComplete) {
            this.waitingForMore = true;
        }
        return 25;
    }
}
