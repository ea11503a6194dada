package io.obdavia;

import io.obdavia.core.communication.result.door.DoorSetDebugSettingsResult;
import io.obdavia.core.communication.result.keyturner.SetDebugSettingsResult;

/**
 * Sets a door's or smart lock's debug settings (command 91, KeyedCommandMessage: activity log debugging, challenge,
 * PIN), as OpenerSetDebugSettingsTask sets the opener's; the result is the door's or the smart lock's.
 */
public class DebugSettingsWriter extends PinStatusOperation {

    public final DebugSettingsParams params;

    public DebugSettingsWriter(DebugSettingsParams params) {
        super(params, params.getDeviceType() == 3 ? new DoorSetDebugSettingsResult() : new SetDebugSettingsResult(),
                "setting debug settings, activity log = " + params.getActivityLogDebug());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        KeyedCommandMessage command = new KeyedCommandMessage(challenge, params.getSecurityPin());
        command.setEnabled(params.getActivityLogDebug());
        return command;
    }
}
