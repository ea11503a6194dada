package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * A screen that holds the communication endpoint its pages send their requests through.
 */
public interface EndpointHolder {

    interface Listener {
        /** The screen's endpoint, null while the screen is stopped. */
        CommunicationServiceEndpoint getEndpoint();
    }
}
