package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;

import java.security.SecureRandom;

import org.apache.log4j.Logger;

/**
 * Adds an authorization to an opener, door or smart lock (an invite, command 11, AuthorizationEntryCommand):
 * the entry with the shared key the new user will hold, the challenge and the security PIN. The device answers
 * with the new authorization's id (31, AuthIdInviteResponse); the result of the device's type carries that id
 * and the new shared key.
 */
public class AuthorizationInviteTask extends PinStatusOperation {

    public final AuthorizationInviteParams params;
    public final byte[] newSharedKey = new byte[32];

    public AuthorizationInviteTask(AuthorizationInviteParams params) {
        super(params, params.getDeviceType() == 2 ? new OpenerAddAuthorizationResult()
                : params.getDeviceType() == 3 ? new DoorAddAuthorizationResult() : new AddAuthorizationResult(),
                "adding authorization, name = '" + params.getEntry().getName() + "'");
        this.params = params;
        new SecureRandom().nextBytes(newSharedKey);
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        DeviceAuthEntry entry = params.getEntry();
        AuthorizationEntryCommand command = new AuthorizationEntryCommand(newSharedKey, challenge, params.getSecurityPin());
        command.setType(entry.getType());
        command.setRemoteAllowed(entry.isRemoteAllowed());
        AuthEntryMapper.apply(entry, command);
        return command;
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (!(response instanceof AuthIdInviteResponse)) {
            return super.handleResponse(response);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("got auth id invite response: " + response);
        }
        int authId = ((AuthIdInviteResponse) response).getAuthId();
        result.applyGeneratedBy(response);
        if (result instanceof OpenerAddAuthorizationResult) {
            ((OpenerAddAuthorizationResult) result).setNewAuthId(authId);
            ((OpenerAddAuthorizationResult) result).setNewSharedKey(newSharedKey);
        } else if (result instanceof DoorAddAuthorizationResult) {
            ((DoorAddAuthorizationResult) result).setNewAuthId(authId);
            ((DoorAddAuthorizationResult) result).setNewSharedKey(newSharedKey);
        } else {
            ((AddAuthorizationResult) result).setNewAuthId(authId);
            ((AddAuthorizationResult) result).setNewSharedKey(newSharedKey);
        }
        return 25;
    }
}
