/*
 * Sends the firmware checksum under the lock's challenge and the security PIN, then reads the
 * status reply. The constructor registers the result with the base operation. handleError records
 * whether the failure was a bad parameter, and handleResponse marks an incomplete status as an
 * error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareVerificationResult;

import org.apache.log4j.Logger;

/**
 * Has a smart lock verify the firmware image it received (FirmwareVerifyCommand) against the image's
 * checksum; the completed status ends it, a bad parameter (1, 35) means the image does not match.
 */
public class VerifyFirmwareOperation extends BaseBleOperation {

    public final Logger logger;
    public final FirmwareVerificationData request;
    public final KeyturnerFirmwareVerificationResult result;

    public VerifyFirmwareOperation(FirmwareVerificationData request) {
        logger = createLogger(VerifyFirmwareOperation.class, request);
        this.result = new KeyturnerFirmwareVerificationResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("verifying firmware");
        }
        // The checksum comes from the request, and the PIN's kind follows its digit count through
        // VersionFormatter.format.
        return new CommandPacket(3, request.getDeviceType(), new FirmwareVerifyCommand(request.getChecksum(), getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // Each error overwrites the flag: it is true for codes 1 and 35 and false for any other
        // code.
        result.setBadParameterError(error.getErrorCode() == 1 || error.getErrorCode() == 35);
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status sets error. Apart from applyGeneratedBy, nothing else is copied
            // into the result.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
