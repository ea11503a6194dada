/*
 * Removes one authorization from a device over BLE. The constructor prepares a
 * RemoveAuthorizationResult tagged with the target auth id. buildRequestWithChallenge sends packet
 * type 3 carrying the auth id, the current challenge and the PIN encoded for that device, and
 * handleResponse settles the command when a status reply arrives. If the removed authorization is
 * the requesting user's own, protocol error 14 counts as success instead of going to the base
 * handler.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RemoveAuthorizationResult;

import org.apache.log4j.Logger;

public class RemoveAuthorizationCommand extends BaseBleOperation {
    public final Logger logger;
    public AuthorizationRemovalRequest request;

    public RemoveAuthorizationCommand(AuthorizationRemovalRequest request) {
        logger = createLogger(RemoveAuthorizationCommand.class, request);
        // setResult must run before the next statement, which casts and reads the result field to
        // record the affected auth id.
        setOperationData(request);
        setResult(new RemoveAuthorizationResult());
        ((RemoveAuthorizationResult)result).setAffectedAuthId(request.getAuthId());
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if(logger.isInfoEnabled()) {
            logger.info("removing authorization, authId = " + request.getAuthId());
        }
        return new CommandPacket(3, request.getDevice(), new AuthorizationPayload(request.getAuthId(), getChallenge(), VersionFormatter.encodePin(request.getDevice(), request.getSecurityPin())));
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        // Only a status response completes the command; it fails unless the status is complete.
        // Any other response type gets code 29 instead of 25.
        if(bleResponse instanceof StatusCommand) {
            // yay status!
            if(logger.isDebugEnabled()) {
                logger.debug("got status response for remove authorization: " + bleResponse);
            }
            error = !((StatusCommand) bleResponse).isFailure();
            result.applyGeneratedBy(bleResponse);

            return 25;
        } else {
            return 29;
        }

    }

    @Override
    public void onProtocolError(int errorCode) {
        // 14 is a decryption failure
        if(this.request.isOwnUser() && errorCode == 14) {
            if(logger.isDebugEnabled()) {
                logger.debug("got decryption failure - but this will be handled as success as this is caused by deleting own user");
            }
            // Clearing error and marking the result as generated by 2 turns this protocol error
            // into a successful removal.
            error = false;
            result.setGeneratedBy(2);
        } else {
            super.onProtocolError(errorCode);
        }
    }
}
