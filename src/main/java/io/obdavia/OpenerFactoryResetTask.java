package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerFactoryResetResult;

/** Resets the opener to its factory settings, as FactoryResetCommand resets the door; the result is the opener's. */
public class OpenerFactoryResetTask extends FactoryResetCommand {

    public OpenerFactoryResetTask(OpenerFactoryResetParams params) {
        super(params);
        setResult(new OpenerFactoryResetResult());
    }
}
