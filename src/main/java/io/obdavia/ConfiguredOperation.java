package io.obdavia;

import io.obdavia.core.communication.result.Result;

/**
 * Secure operation on a keypad: its data (config) is the keypad's BaseState, and the result it
 * builds carries the keypad's id (the config's counter).
 */
public abstract class ConfiguredOperation extends BaseBleOperation implements SignedRequestContext
{
    public BaseState config;

    @Override
    public Result createErrorResult(int bleDevice) {
        // config must be assigned first or this throws NullPointerException.
        result.setNukiId(config.getCounterValue());
        return super.createErrorResult(bleDevice);
    }

    @Override
    public Result buildResult() {
        result.setNukiId(config.getCounterValue());
        return super.buildResult();
    }

    @Override
    public BaseState getData() { return config; }

    public final void setConfig(BaseState config) {
        // The parent applies the config before the field is stored.
        super.setData(config);
        this.config = config;
    }
}
