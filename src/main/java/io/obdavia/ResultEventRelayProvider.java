/*
 * Supplies a ResultEventRelay by taking the module's connection context and passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ResultEventRelayProvider implements Provider<ResultEventRelay>
{

    public static ResultEventRelay createScheduler(ApplicationModuleHolder module)
    {
        return Preconditions5.checkProvided(module.getConnectionContext());
    }
}
