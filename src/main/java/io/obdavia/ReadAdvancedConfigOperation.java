package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult;

import org.apache.log4j.Logger;

/**
 * Reads a smart lock's advanced configuration (command 54, FixedPayloadCommand: the lock's challenge, as
 * the door's advanced config read asks): the advanced config reply (55) ends it and reaches the caller as
 * the advanced config event; a lock whose firmware lacks it answers 255 (unknown).
 */
public class ReadAdvancedConfigOperation extends BaseBleOperation {

    public final Logger logger;
    public final AdvancedConfigReadRequest request;
    public final RequestAdvancedConfigResult result;

    public ReadAdvancedConfigOperation(AdvancedConfigReadRequest request) {
        logger = createLogger(ReadAdvancedConfigOperation.class, request);
        this.result = new RequestAdvancedConfigResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("reading advanced config");
        }
        return new CommandPacket(3, request.getDeviceType(), new FixedPayloadCommand(getChallenge()));
    }

    @Override
    public int handleError(BleError error) {
        result.setFirmwareTooOld(error.getErrorCode() == 255);
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof LockConfigurationState) {
            if (logger.isDebugEnabled()) {
                logger.debug("got advanced config response: " + response);
            }
            result.applyGeneratedBy(response);
            return 28;
        }
        return 29;
    }
}
