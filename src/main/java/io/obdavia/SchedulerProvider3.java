package io.obdavia;

public final class SchedulerProvider3 implements Provider<ConnectionContext>
{

    /**
     * Passes the module's context through checkProvided.
     */
    public static ConnectionContext createScheduler(ConnectionModule module)
    {
        return ProviderUtil.checkProvided(module.getConnectionContext());
    }
}
