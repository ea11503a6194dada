/*
 * Sends an authorization entry update to the lock under the lock's challenge, then ends on the
 * lock's status reply. buildRequestWithChallenge keys the command with the challenge and the
 * formatted device type and security PIN. It then copies in the entry's auth id and remote flag,
 * and AuthEntryMapper adds the remaining fields. handleError flags a wrong PIN before the base
 * handling, and handleResponse sets error from whether the status is complete.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.keyturner.UpdateAuthorizationResult;

import org.apache.log4j.Logger;

/**
 * Writes a smart lock authorization's entry back (command 37, AuthorizationEntry, as the door's update
 * does) under the lock's challenge and the security PIN; the lock's completed status ends it.
 */
public class UpdateAuthorizationEntryOperation extends BaseBleOperation {

    public final Logger logger;
    public final AuthorizationUpdateData request;

    public UpdateAuthorizationEntryOperation(AuthorizationUpdateData request) {
        logger = createLogger(UpdateAuthorizationEntryOperation.class, request);
        setOperationData(request);
        setResult(new UpdateAuthorizationResult());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        DeviceAuthEntry entry = request.getAuthEntry();
        if (logger.isInfoEnabled()) {
            logger.info("updating authorization, auth id = " + entry.getAuthId() + ", name = '" + entry.getName() + "'");
        }
        AuthorizationEntry command = new AuthorizationEntry(getChallenge(), VersionFormatter.format(request.getDeviceType(), request.getSecurityPin()));
        command.setAuthId(entry.getAuthId());
        command.setRemoteAllowed(entry.isRemoteAllowed());
        AuthEntryMapper.apply(entry, command);
        return new CommandPacket(3, request.getDeviceType(), command);
    }

    @Override
    public int handleError(BleError error) {
        // Error code 33 marks the result as a wrong PIN, but the error still goes to the base
        // handling, which decides the return value.
        if (error.getErrorCode() == 33) {
            ((UpdateAuthorizationResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response for update authorization: " + response);
            }
            // An incomplete status counts as a failure yet still returns 25 like a complete one;
            // any other response returns 29.
            error = !((StatusCommand) response).isComplete();
            result.applyGeneratedBy(response);
            return 25;
        }
        return 29;
    }
}
