/*
 * Writes one time control entry under the lock's current challenge and then reads the reply. A
 * wrong-PIN error is recorded, and the sent entry is stored only on a complete status. The
 * constructor hands the request and the result to the base operation, and the two handlers below
 * fill that same result object.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.UpdateTimeControlEntryResult;

import org.apache.log4j.Logger;

/**
 * Writes a smart lock's time control entry back (command 63, TimeControlEntry3, as the opener's update
 * does) under the lock's challenge and the security PIN; the completed status ends it.
 */
public class UpdateKeyturnerTimeControlEntryOperation extends BaseBleOperation {

    public final Logger logger;
    public final TimeControlEntryChange request;
    public final UpdateTimeControlEntryResult result;

    public UpdateKeyturnerTimeControlEntryOperation(TimeControlEntryChange request) {
        logger = createLogger(UpdateKeyturnerTimeControlEntryOperation.class, request);
        this.result = new UpdateTimeControlEntryResult();
        // The base operation gets the request and this result instance, the same one the handlers
        // update.
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("updating time control entry, id = " + request.getEntry().getId());
        }
        // The PIN's kind follows its digit count through VersionFormatter.format, and the entry's
        // fields are encoded into the command after it is built.
        TimeControlEntry3 command = new TimeControlEntry3(getChallenge(), VersionFormatter.format(request.getDeviceType(), request.getSecurityPin()));
        TimeControlEntryEncoder.encode(request.getEntry(), command);
        return new CommandPacket(3, request.getDeviceType(), command);
    }

    @Override
    public int handleError(BleError error) {
        // Code 33 flags a wrong PIN, and every error still goes to the base handler, whose value
        // is returned.
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status sets error and leaves the result's entry untouched.
            error = !((StatusCommand) response).isComplete();
            if (!error) {
                result.setTimeControlEntry(request.getEntry());
            }
            return 25;
        }
        // Any response other than a status returns 29.
        return 29;
    }
}
