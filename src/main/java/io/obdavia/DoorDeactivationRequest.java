package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRequestDeactivationResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * Asks the door to deactivate (CommandTable.DOOR_DEACTIVATION: the maintenance PIN, challenge, security PIN), as
 * DoorActivationRequest asks it to activate; error 0x50 tells a wrong maintenance PIN.
 */
public class DoorDeactivationRequest extends PinStatusOperation {

    public final DoorDeactivationParams params;

    public DoorDeactivationRequest(DoorDeactivationParams params) {
        super(params, new DoorRequestDeactivationResult(), "requesting door deactivation");
        setTimeout((int) TimeUnit.SECONDS.toMillis(25));
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        // no maintenance PIN given: 0
        int maintenancePin = params.getMaintenancePin() != null ? params.getMaintenancePin() : 0;
        byte[] body = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(maintenancePin).array();
        return new ChallengePinCommand(CommandTable.DOOR_DEACTIVATION, body, challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }

    @Override
    public int handleError(BleError error) {
        ((DoorRequestDeactivationResult) result).setWrongMaintenancePin(error.getErrorCode() == 0x50);
        return super.handleError(error);
    }
}
