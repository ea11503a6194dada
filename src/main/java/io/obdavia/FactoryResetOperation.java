/*
 * Sends a single zero-payload reset command to the device and reads its status reply. Two flags
 * track progress: resetSent is set when the request is built, and resetCompleted when a successful
 * status arrives. After completion, later errors finish the operation without marking it failed. A
 * timeout after sending is reported as a non-error result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keyturner.FactoryResetResult;

import org.apache.log4j.Logger;

/**
 * Nuki API Factory Reset operation implementation.
 */
public class FactoryResetOperation extends Operation {

    public final Logger logger;

    public boolean resetSent = false;
    public boolean resetCompleted = false;

    public FactoryResetOperation(final FactoryResetData data) {
        super();
        logger = super.createLogger(FactoryResetOperation.class, data);
        super.setData(data);
        super.setResult(new FactoryResetResult());
        super.setTimeout(20000);
    }

    @Override
    public Result createErrorResult(int generatedBy) {
        // A timeout once the request is out is returned as success, with generatedBy 2 and the
        // transaction id, instead of the base failure result.
        if (resetSent) {
            logger.warn("ran into timeout after sending factory reset (write seems acknowledged)");
            result.setError2(false);
            result.setGeneratedBy(2);
            result.setTransactionId(getData().getTransactionId());
            return result;
        }
        return super.createErrorResult(generatedBy);
    }

    @Override
    public CommandPacket getNextRequest() {
        // Set before the packet is returned, so a timeout before any reply still counts as sent.
        resetSent = true;
        return new CommandPacket(2, getData().getDeviceType(), new ZeroPayloadCommand());
    }

    @Override
    public int handleError(BleError bleError) {
        if (resetCompleted) {
            logger.warn("received error after completed factory reset, error = " + bleError);
            // 25 finishes the operation; unlike the base handler, it leaves the error flag and the
            // result untouched.
            return 25;
        }
        return super.handleError(bleError);
    }

    @Override
    public void onStatusError(int statusCode) {
        if (resetCompleted) {
            logger.warn("ignoring error after completed factory reset, error = " + statusCode);
            return;
        }
        if (resetSent) {
            // Only logged here. The base handler below still marks the result failed, with
            // detailed state 813 for these codes.
            if (statusCode == 12 || statusCode == 13) {
                logger.error("received acknowledgement failure after sending factory reset");
            }
        }
        super.onStatusError(statusCode);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }
            final boolean success = ((StatusCommand) response).isSuccess();
            if (success) {
                resetCompleted = true;
            } else {
                // A failed status sets the error flag, which buildResult copies into the result.
                error = true;
            }
            result.setGeneratedBy(2);
            return 25;
        }
        // Any other response keeps the operation waiting, with code 29.
        return 29;
    }
}
