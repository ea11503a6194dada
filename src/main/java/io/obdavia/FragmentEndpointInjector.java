package io.obdavia;

import dagger.MembersInjector;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.fragment.NavResultFragment;

public final class FragmentEndpointInjector implements MembersInjector<NavResultFragment> {
   public static void injectCommunicationServiceEndpoint(NavResultFragment fragment, CommunicationServiceEndpoint endpoint) {
      fragment.communicationEndpoint = endpoint;
   }
}
