package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.opener.OpenerUpdateKeypadCodeResult;

/** Updates a keypad code of the opener (command 70, KeypadCodeCommand), as UpdateKeypadCodeHandler does for the smart lock. */
public class OpenerUpdateKeypadCodeTask extends PinStatusOperation {

    public final OpenerUpdateKeypadCodeParams params;

    public OpenerUpdateKeypadCodeTask(OpenerUpdateKeypadCodeParams params) {
        super(params, new OpenerUpdateKeypadCodeResult(), "updating opener keypad code, code id = " + params.getEntry().getAuthorizationId());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        KeypadAuthEntry entry = params.getEntry();
        KeypadCodeCommand command = new KeypadCodeCommand(challenge, VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
        command.setAuthorizationId(entry.getAuthorizationId());
        command.setCode(entry.getCode());
        AuthEntryMapper.apply(entry, command);
        return command;
    }

    @Override
    public int handleError(BleError bleError) {
        // 42: another entry holds the code already (as UpdateKeypadCodeHandler reads it)
        ((OpenerUpdateKeypadCodeResult) result).setCodeAlreadyTaken(bleError.getErrorCode() == 42);
        return super.handleError(bleError);
    }
}
