package io.obdavia;

public final class SchedulerProvider3 implements Provider<ResultEventRelay>
{

    /**
     * Passes the module's context through checkProvided.
     */
    public static ResultEventRelay createScheduler(ApplicationModuleHolder module)
    {
        return Preconditions5.checkProvided(module.getConnectionContext());
    }
}
