/*
 * Changes a device's security PIN with one request and one reply. buildRequestWithChallenge sends
 * the new PIN, the current challenge and the old PIN, each encoded for the device type.
 * handleResponse accepts only a status reply and sets error when that reply reports failure. On a
 * socket failure, both PINs are copied into the result before the superclass handles the error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.SetSecurityPinResult;

import org.apache.log4j.Logger;

public class SetSecurityPinStep extends BaseBleOperation {

    public final Logger logger;
    public SetSecurityPinParams params;

    public SetSecurityPinStep(SetSecurityPinParams params) {
        logger = createLogger(SetSecurityPinStep.class, params);
        setOperationData(params);
        setResult(new SetSecurityPinResult());
        this.params = params;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("setting security pin");
        }
        // The payload order is new PIN, then challenge, then old PIN.
        return new CommandPacket(
                3,
                params.getDeviceType(),
                new SetSecurityPinPayload(
                        VersionFormatter.encodePin(params.getDeviceType(), params.getNewPin()),
                        getChallenge(),
                        VersionFormatter.encodePin(params.getDeviceType(), params.getOldPin())
                )
        );
    }

    @Override
    public int handleResponse(BleResponse response) {
        // A status reply ends the step with 25 whether or not it succeeded; any other reply
        // returns 29.
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response for setting security pin: " + response);
            }

            if (!((StatusCommand) response).isSuccess()) {
                error = true;
            }

            result.applyGeneratedBy(response);

            return 25;
        }

        return 29;
    }

    @Override
    public void onSocketError(int stateAfter) {
        // The result stores both PINs as shorts.
        logger.error("got socket fail while setting security pin " + stateAfter);
        ((SetSecurityPinResult) result).setOldPin((short) params.getOldPin());
        ((SetSecurityPinResult) result).setNewPin((short) params.getNewPin());
        super.onSocketError(stateAfter);
    }
}
