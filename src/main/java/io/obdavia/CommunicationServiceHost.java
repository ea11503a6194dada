package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * An activity that holds the connection to the communication service and lends its endpoint to
 * its fragments.
 */
public interface CommunicationServiceHost {
    CommunicationServiceEndpoint getCommunicationEndpoint();
}
