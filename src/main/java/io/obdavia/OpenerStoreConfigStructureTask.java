/*
 * Asks an opener to store its configuration structure: the command carries no data of its own,
 * only the challenge from PinStatusOperation and the PIN formatted for the device type.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerStoreConfigStructureResult;

/** Has the opener store the parameters written through its configuration structure (CommandTable.OPENER_STORE_CONFIG_STRUCTURE: challenge, PIN). */
public class OpenerStoreConfigStructureTask extends PinStatusOperation {

    public final OpenerStoreConfigStructureParams params;

    public OpenerStoreConfigStructureTask(OpenerStoreConfigStructureParams params) {
        super(params, new OpenerStoreConfigStructureResult(), "storing opener config structure");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        // An empty array, not null, is passed as the command's data.
        return new ChallengePinCommand(CommandTable.OPENER_STORE_CONFIG_STRUCTURE, new byte[0], challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
