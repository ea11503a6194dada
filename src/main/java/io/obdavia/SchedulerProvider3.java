package io.obdavia;

public final class SchedulerProvider3 implements Provider<ResultEventRelay>
{

    /**
     * Passes the module's context through checkProvided.
     */
    public static ResultEventRelay createScheduler(ApplicationModuleHolder module)
    {
        return ProviderUtil.checkProvided(module.getConnectionContext());
    }
}
