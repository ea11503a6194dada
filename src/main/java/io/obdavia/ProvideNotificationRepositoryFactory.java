package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Builds the NotificationRepository binding through the module; a null result is refused.
 */
public final class ProvideNotificationRepositoryFactory {
    public static NotificationRepository provide(AppSystemModule module, CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        return Preconditions5.checkProvided(module.provideNotificationRepository(endpoint, relay));
    }
}
