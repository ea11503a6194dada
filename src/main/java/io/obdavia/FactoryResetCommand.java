/*
 * Runs a factory reset: getNextRequest marks the reset as sent and emits the reset command packet,
 * and handleResponse records whether the device reported completion. Two flags shared across the
 * callbacks, resetSent and resetCompleted, change how errors are treated. A timeout after sending
 * becomes a non-error result, and errors after completion are logged and ignored.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorFactoryResetResult;

import org.apache.log4j.Logger;

public class FactoryResetCommand extends Operation {

    public final Logger logger;
	public boolean resetSent = false;
    public boolean resetCompleted = false;

    public FactoryResetCommand(final OperationData operation) {
        this.logger = createLogger(FactoryResetCommand.class, operation);
        super.setData(operation);
        super.setResult(new DoorFactoryResetResult());
    }

    @Override
    public Result createErrorResult(final int status) {
	    // Once the request has gone out, a timeout yields this.result marked as not an error, with
	    // the transaction id copied from the operation data, instead of an error result.
	    if (resetSent) {
            logger.warn("ran into timeout after sending factory reset (write seems acknowledged)");
            this.result.setError2(false);
		    this.result.setGeneratedBy(2);
		    this.result.setTransactionId(getData().getTransactionId());
			return this.result;
	    }
	    return super.createErrorResult(status);
    }

    @Override
    public CommandPacket getNextRequest() {
	    this.resetSent = true;
        return new CommandPacket(2, this.getData().getDeviceType(), new EmptyPayloadCommand2());
    }

    @Override
    public int handleError(final BleError error) {
        if (resetCompleted) {
            this.logger.warn("received error after completed factory reset, error = " + error);
            // Returns 25, the same code handleResponse gives for a status reply, so a late error
            // after completion ends the same way.
            return 25;
        }
        return super.handleError(error);
    }

    @Override
    public void onStatusError(final int status) {
        if (resetCompleted) {
            this.logger.warn("ignoring error after completed factory reset, error = " + status);
        } else {
            if (resetSent) {
                // Statuses 12 and 13 after sending get an extra error log, but the status still
                // goes to the superclass either way.
                if (status == 12 || status == 13) {
                    this.logger.error("received acknowledgement failure after sending factory reset");
                }
            }
            super.onStatusError(status);
        }
    }

    @Override
    public int handleResponse(final BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                this.logger.debug("got status response: " + response);
            }
            // An incomplete status sets the error flag yet still returns 25, just as a completed
            // one does.
            if (((StatusCommand) response).isCompleted()) {
                this.resetCompleted = true;
            } else {
                this.error = true;
            }
            this.result.setGeneratedBy(2);
            return 25;
        }
        // Any response other than StatusCommand returns 29 and leaves the result untouched.
        return 29;
    }
}
