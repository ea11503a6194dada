/*
 * Removes one authorization from an opener: the constructor tags the result with the affected auth
 * id up front, and buildCommand sends that id with the challenge and the PIN formatted for the
 * device type.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerRemoveAuthorizationResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Removes an authorization from the opener (CommandTable.REMOVE_AUTHORIZATION: the auth id, challenge, PIN). */
public class OpenerRemoveAuthorizationTask extends PinStatusOperation {

    public final OpenerRemoveAuthorizationParams params;

    public OpenerRemoveAuthorizationTask(OpenerRemoveAuthorizationParams params) {
        super(params, new OpenerRemoveAuthorizationResult(), "removing opener authorization, auth id = " + params.getAuthId());
        ((OpenerRemoveAuthorizationResult) result).setAffectedAuthId(params.getAuthId());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        // The auth id is written as 4 little-endian bytes; for example, id 258 becomes 02 01 00
        // 00.
        byte[] authId = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(params.getAuthId()).array();
        return new ChallengePinCommand(CommandTable.REMOVE_AUTHORIZATION, authId, challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
