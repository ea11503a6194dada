/*
 * Assigns a communication endpoint directly into a fragment's communicationEndpoint field.
 */
package io.obdavia;


import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class FragmentEndpointInjector {
   public static void injectCommunicationServiceEndpoint(BaseFragment fragment, CommunicationServiceEndpoint endpoint) {
      fragment.communicationEndpoint = endpoint;
   }
}
