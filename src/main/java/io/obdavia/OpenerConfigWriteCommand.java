/*
 * Writes opener parameters to a device: the request is a command packet wrapping a challenge
 * command built from the parameters, and the reply is checked and recorded in an
 * OpenerParameterAccessResult.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerParameterAccessResult;

import org.apache.log4j.Logger;

public class OpenerConfigWriteCommand extends BaseBleOperation {

    public final Logger log;
    public final OpenerParameters parameters;

    public OpenerConfigWriteCommand(OpenerParameters parameters) {
        log = createLogger(OpenerConfigWriteCommand.class, parameters);
        this.parameters = parameters;
        setOperationData(parameters);
        // The result must exist before either handler runs, because both the error and the
        // response handler write into it.
        setResult(new OpenerParameterAccessResult());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (log.isInfoEnabled()) {
            log.info("writing opener config structure parameter");
        }
        return new CommandPacket(
                3,
                parameters.getDeviceType(),
                new ChallengeCommand(parameters, (short) parameters.getLength(), getChallenge()));
    }

    @Override
    public int handleError(BleError error) {
        log.error("got ble fail while writing opener config structure parameter, " + (int) error.getErrorCode());
        this.error = true;
        result.setError2(true);
        result.setBleError(error);
        // An error marks both the operation and the result as failed and returns 25, the same code
        // as a handled parameter response.
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof OpenerParameterResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got opener parameter access response " + response);
            }
            // the write failed if the device reports a value other than the one sent
            error = parameters.getOffset() != ((OpenerParameterResponse) response).getValue();
            // The result records which response produced it, whether the comparison above
            // succeeded or not.
            result.applyGeneratedBy(response);
            return 25;
        }
        // Any other response type is not treated as the reply to this write and yields 29.
        return 29;
    }
}
