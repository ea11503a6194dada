/*
 * Updates one authorization on an opener: buildCommand copies the entry from the parameters into
 * an AuthorizationEntry built on the device's challenge and the formatted PIN.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.opener.OpenerUpdateAuthorizationResult;

/** Updates an opener authorization (command 37, AuthorizationEntry), as DoorAuthUpdateTask does for the door. */
public class OpenerUpdateAuthorizationTask extends PinStatusOperation {

    public final OpenerUpdateAuthorizationParams params;

    public OpenerUpdateAuthorizationTask(OpenerUpdateAuthorizationParams params) {
        // The log text reads the entry's auth id, so params must carry a non-null entry.
        super(params, new OpenerUpdateAuthorizationResult(), "updating opener authorization, auth id = " + params.getEntry().getAuthId());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        DeviceAuthEntry entry = params.getEntry();
        AuthorizationEntry command = new AuthorizationEntry(challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
        command.setAuthId(entry.getAuthId());
        command.setRemoteAllowed(entry.isRemoteAllowed());
        // Auth id and remote access are set directly, then AuthEntryMapper copies further fields
        // of the entry onto the command.
        AuthEntryMapper.apply(entry, command);
        return command;
    }
}
