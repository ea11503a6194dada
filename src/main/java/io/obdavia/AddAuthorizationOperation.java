package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;

import java.security.SecureRandom;

import org.apache.log4j.Logger;

/**
 * Adds an authorization to a smart lock (command 11, AuthorizationEntryCommand): the new user's entry and
 * the shared key the app makes for it, under the lock's challenge and the security PIN. The lock answers
 * with the new authorization's id (31, AuthIdInviteResponse); the result carries that id and the key, from
 * which the invitation is made.
 */
public class AddAuthorizationOperation extends BaseBleOperation {

    public final Logger logger;
    public final AddAuthorizationData request;
    public final AddAuthorizationResult result;
    /** The new authorization's shared key, made once so that a retry sends the same one. */
    public final byte[] newSharedKey = new byte[32];

    public AddAuthorizationOperation(AddAuthorizationData request) {
        logger = createLogger(AddAuthorizationOperation.class, request);
        this.result = new AddAuthorizationResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
        new SecureRandom().nextBytes(newSharedKey);
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        DeviceAuthEntry entry = request.getAuthEntry();
        if (logger.isInfoEnabled()) {
            logger.info("adding authorization, name = '" + entry.getName() + "', type = " + (int) entry.getType());
        }
        AuthorizationEntryCommand command = new AuthorizationEntryCommand(newSharedKey, getChallenge(), request.getSecurityPin());
        command.setType(entry.getType());
        command.setRemoteAllowed(entry.isRemoteAllowed());
        AuthEntryMapper.apply(entry, command);
        return new CommandPacket(3, request.getDeviceType(), command);
    }

    /** Too many entries (41) means the lock holds no more users; a bad PIN (33) marks the result. */
    @Override
    public int handleError(BleError error) {
        result.setTooManyUsers(error.getErrorCode() == 41);
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AuthIdInviteResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("got auth id of the new authorization: " + response);
            }
            result.setNewAuthId(((AuthIdInviteResponse) response).getAuthId());
            result.setNewSharedKey(newSharedKey);
            result.applyGeneratedBy(response);
            return 25;
        }
        return 29;
    }

    @Override
    public void onSocketError(int error) {
        logger.error("got socket fail while adding authorization " + error);
        super.onSocketError(error);
    }
}
