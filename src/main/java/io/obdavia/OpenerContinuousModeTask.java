/*
 * Builds the command that turns the opener's continuous mode on or off. The PinStatusOperation
 * base is handed the params, the result object and a log label, and buildCommand receives a
 * challenge and combines it with the enabled flag and the PIN formatted for the device type.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetContinuousModeResult;

/** Switches the opener's continuous mode (command 90, AuthorizationDataCommand: on or off, challenge, PIN). */
public class OpenerContinuousModeTask extends PinStatusOperation {

    public final OpenerContinuousModeParams params;

    public OpenerContinuousModeTask(OpenerContinuousModeParams params) {
        // The label records the requested state, for example "setting opener continuous mode =
        // true".
        super(params, new OpenerSetContinuousModeResult(), "setting opener continuous mode = " + params.getEnabled());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new AuthorizationDataCommand(params.getEnabled(), challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
