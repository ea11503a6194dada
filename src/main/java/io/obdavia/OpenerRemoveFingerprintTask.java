/*
 * Removes one fingerprint from an opener's keypad: PinStatusOperation hands buildCommand the
 * device's challenge, which it packs with the fingerprint id and the PIN formatted for the device
 * type.
 */
package io.obdavia;

import io.obdavia.core.communication.operation.opener.fingerprint.remove.OpenerRemoveFingerprintIdResult;

/** Removes a fingerprint from the opener's keypad (command 151, FingerprintConfirmPayload: fingerprint id, challenge, PIN). */
public class OpenerRemoveFingerprintTask extends PinStatusOperation {

    public final OpenerRemoveFingerprintParams params;

    public OpenerRemoveFingerprintTask(OpenerRemoveFingerprintParams params) {
        super(params, new OpenerRemoveFingerprintIdResult(), "removing opener fingerprint id");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new FingerprintConfirmPayload(params.getFingerprintId(), challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
