/*
 * Reboots an opener: PinStatusOperation hands buildCommand the device's challenge, and the command
 * pairs that challenge with the security PIN.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerRebootResult;

/** Reboots the opener (command 29, AuthorizationMessage: challenge, PIN). */
public class OpenerRebootTask extends PinStatusOperation {

    public final OpenerRebootParams params;

    public OpenerRebootTask(OpenerRebootParams params) {
        super(params, new OpenerRebootResult(), "rebooting opener");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        // The cast to short keeps only the PIN's low 16 bits.
        return new AuthorizationMessage(challenge, (short) params.getSecurityPin());
    }
}
