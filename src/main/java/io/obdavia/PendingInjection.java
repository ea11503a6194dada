package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * A target of the fragment component's member injection that is not a fragment; the component
 * writes the communication endpoint into it, as it does for the endpoint-injected holders.
 */
public class PendingInjection {
    public CommunicationServiceEndpoint communicationEndpoint;
}
