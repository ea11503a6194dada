/*
 * Builds the challenge-bound removal request for one time control entry and turns the lock's
 * replies into a RemoveTimeControlEntryResult. The constructor records the entry id in the result.
 * buildRequestWithChallenge sends that id with the PIN formatted for the device type. handleError
 * flags error code 33 as a wrong PIN, and handleResponse settles the outcome when the status reply
 * arrives.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RemoveTimeControlEntryResult;

import org.apache.log4j.Logger;

/**
 * Removes a smart lock's time control entry (command 59, AuthDataCommand: the entry's id, the lock's
 * challenge and the security PIN; between the tree's add (57) and entry requests (60)); the completed status
 * ends it.
 */
public class RemoveTimeControlEntryOperation extends BaseBleOperation {

    public final Logger logger;
    public final TimeControlEntryRemoval request;
    public final RemoveTimeControlEntryResult result;

    public RemoveTimeControlEntryOperation(TimeControlEntryRemoval request) {
        logger = createLogger(RemoveTimeControlEntryOperation.class, request);
        this.result = new RemoveTimeControlEntryResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
        // Recorded before any exchange, so the result names the entry even when the removal fails.
        result.setAffectedEntryId(request.getEntryId());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("removing time control entry, id = " + request.getEntryId());
        }
        return new CommandPacket(3, request.getDeviceType(), new AuthDataCommand((short) request.getEntryId(), getChallenge(),
                VersionFormatter.format(request.getDeviceType(), request.getSecurityPin())));
    }

    @Override
    public int handleError(BleError error) {
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        // The base handling still runs after the flag is set, so the usual error path is kept.
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
