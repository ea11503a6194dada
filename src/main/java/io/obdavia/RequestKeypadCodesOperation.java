/*
 * Requests a page of keypad codes with the offset, the count, the lock's challenge and the PIN
 * formatted for the device type. The count and final status are recorded in a
 * RequestKeypadCodesResult. Error codes 255 and 33 are noted on the result before the base class
 * handles the error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestKeypadCodesResult;

import org.apache.log4j.Logger;

/**
 * Reads a page of a smart lock's keypad codes (KeypadCodesRequestCommand): the lock sends their count (68)
 * and each code (69), which reach the caller as events, then a status that ends the page; 255 (unknown)
 * from a firmware without keypad codes.
 */
public class RequestKeypadCodesOperation extends BaseBleOperation {

    public final Logger logger;
    public final KeypadCodesQuery request;
    public final RequestKeypadCodesResult result;

    public RequestKeypadCodesOperation(KeypadCodesQuery request) {
        logger = createLogger(RequestKeypadCodesOperation.class, request);
        this.result = new RequestKeypadCodesResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting keypad codes, offset = " + request.getOffset() + ", count = " + request.getCount());
        }
        return new CommandPacket(3, request.getDeviceType(), new KeypadCodesRequestCommand(request.getOffset(), request.getCount(), getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        // This flag is set on every error, so it follows only the latest error code: a 33 after a
        // 255 clears it.
        result.setFirmwareTooOld(error.getErrorCode() == 255);
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof KeypadCodeCountResponse) {
            result.applyGeneratedBy(response);
            result.setCount(((KeypadCodeCountResponse) response).getCount());
            return 27;
        } else if (response instanceof ClientCommand) {
            return 27;
        } else if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status marks the operation as failed.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
