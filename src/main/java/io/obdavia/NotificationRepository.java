package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * The notification requests the root component binds (id 39), sent through the communication endpoint with their results on the relay.
 */
public class NotificationRepository {
    private final CommunicationServiceEndpoint endpoint;
    private final ResultEventRelay relay;

    public NotificationRepository(CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        this.endpoint = endpoint;
        this.relay = relay;
    }
}
