package io.obdavia;

import io.obdavia.core.communication.result.door.DoorSetSecurityPinResult;

/** Sets the door's security PIN (command 25, SetSecurityPinPayload: new PIN, challenge, current PIN), as SetSecurityPinStep sets the smart lock's. */
public class DoorSetSecurityPinTask extends PinStatusOperation {

    public final DoorSetSecurityPinParams params;

    public DoorSetSecurityPinTask(DoorSetSecurityPinParams params) {
        super(params, new DoorSetSecurityPinResult(), "setting door security pin");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new SetSecurityPinPayload(VersionFormatter.encodePin(params.getDeviceType(), params.getNewPin()), challenge,
                VersionFormatter.encodePin(params.getDeviceType(), params.getOldPin()));
    }
}
