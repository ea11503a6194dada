package io.obdavia;

import android.content.Context;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Builds the OpenerCommands binding through the module; a null result is refused.
 */
public final class ProvideOpenerCommandsFactory {
    public static OpenerCommands provide(AppSystemModule module, Context context, CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        return Preconditions5.checkProvided(module.provideOpenerCommands(context, endpoint, relay));
    }
}
