/*
 * Passes the params, a fresh OpenerSetCalibrationResult and the log text to PinStatusOperation. No
 * handleResponse override exists here, so all replies are handled by the inherited code.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetCalibrationResult;

/** Calibrates the opener (CommandTable.OPENER_CALIBRATE: the calibration mode, challenge, PIN). */
public class OpenerCalibrationTask extends PinStatusOperation {

    public final OpenerCalibrationParams params;

    public OpenerCalibrationTask(OpenerCalibrationParams params) {
        super(params, new OpenerSetCalibrationResult(), "calibrating opener, mode = " + params.getMode());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        // The mode travels as a single payload byte. The PIN is formatted together with the device
        // type.
        return new ChallengePinCommand(CommandTable.OPENER_CALIBRATE, new byte[] {params.getMode()}, challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
