package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerFirmwareVerificationResult;

/** Has the opener verify the transferred firmware against its checksum (CommandTable.VERIFY_FIRMWARE: checksum, challenge, PIN). */
public class OpenerFirmwareVerificationTask extends PinStatusOperation {

    public final OpenerFirmwareVerificationParams params;

    public OpenerFirmwareVerificationTask(OpenerFirmwareVerificationParams params) {
        super(params, new OpenerFirmwareVerificationResult(), "verifying opener firmware");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new ChallengePinCommand(CommandTable.VERIFY_FIRMWARE, params.getChecksum(), challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }

    @Override
    public int handleError(BleError bleError) {
        // 35: the device found the checksum wrong (as the firmware transfer reads it)
        ((OpenerFirmwareVerificationResult) result).setBadParameterError(bleError.getErrorCode() == 35);
        return super.handleError(bleError);
    }
}
