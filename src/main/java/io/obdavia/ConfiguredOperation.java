package io.obdavia;

import io.obdavia.core.communication.result.Result;

/**
 * Operation that installs the scheduler from its config before it runs.
 */
public abstract class ConfiguredOperation extends Operation implements SignedRequestContext
{
    public BaseState config;

    @Override
    public Result execute(int bleDevice) {
        // The scheduler is set before execution, so config must be assigned first or this throws
        // NullPointerException.
        AppSchedulers.setCurrent(config.getScheduler());
        return super.execute(bleDevice);
    }

    @Override
    public Result execute() {
        AppSchedulers.setCurrent(config.getScheduler());
        return super.execute();
    }

    @Override
    public BaseState getConfig() { return config; }

    public final void setConfig(BaseState config) {
        // The parent applies the config before the field is stored.
        super.applyConfig(config);
        this.config = config;
    }
}
