package io.obdavia;

import io.obdavia.core.communication.result.door.DoorUpdateTimeResult;

/** Sets the door's clock (command 33, UpdateTimePayload: the time, challenge, PIN), as UpdateTimeCommand sets the smart lock's. */
public class DoorTimeUpdate extends PinStatusOperation {

    public final DoorUpdateTimeParams params;

    public DoorTimeUpdate(DoorUpdateTimeParams params) {
        super(params, new DoorUpdateTimeResult(), "updating door time");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new UpdateTimePayload(new DateTimeValue(params.getDateTime()), challenge, VersionFormatter.format(params.getDeviceType(), params.getTimeOffset()));
    }
}
