package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.fragment.BaseNukiServiceFragment;

/**
 * Sets the communication endpoint of a {@link BaseNukiServiceFragment} before its first resume fetches it from the host.
 */
public final class ServiceEndpointFragmentInjector {
    public static void injectCommunicationServiceEndpoint(BaseNukiServiceFragment fragment, CommunicationServiceEndpoint endpoint) {
        fragment.communicationEndpoint = endpoint;
    }
}
