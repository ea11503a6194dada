package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerVerifySecurityPinResult;

/** Verifies the opener's security PIN (command 32, PublicKeyMessage: challenge, PIN); a wrong PIN is error 33. */
public class OpenerVerifySecurityPinTask extends PinStatusOperation {

    public final OpenerVerifySecurityPinParams params;

    public OpenerVerifySecurityPinTask(OpenerVerifySecurityPinParams params) {
        super(params, new OpenerVerifySecurityPinResult(), "verifying opener security pin");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new PublicKeyMessage(challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }
}
