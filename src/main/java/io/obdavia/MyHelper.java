package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * A helper that is not a fragment but takes the communication endpoint through the fragment
 * injector's hook set.
 */
public class MyHelper {
    public CommunicationServiceEndpoint communicationEndpoint;

    public CommunicationServiceEndpoint getCommunicationEndpoint() {
        return communicationEndpoint;
    }
}
