package io.obdavia;


import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.fragment.NavResultFragment;

public final class FragmentEndpointInjector {
   public static void injectCommunicationServiceEndpoint(NavResultFragment fragment, CommunicationServiceEndpoint endpoint) {
      fragment.communicationEndpoint = endpoint;
   }
}
