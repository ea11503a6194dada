package io.obdavia.ui.fragment;

import androidx.fragment.app.Fragment;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.ServiceTyped;

/**
 * The endpoint is fetched on every resume and is null before the first onResume.
 */
public class BaseNukiServiceFragment extends Fragment implements ServiceTyped {

   public CommunicationServiceEndpoint communicationEndpoint;

   @Override
   public void onResume() {
      super.onResume();

      if (getActivity() instanceof CommunicationServiceHost) {
         communicationEndpoint = ((CommunicationServiceHost) getActivity()).getCommunicationEndpoint();
      } else {
         // A host activity without CommunicationServiceHost makes the first resume fail instead of
         // leaving the endpoint null.
         throw new RuntimeException(getActivity().getLocalClassName() + " must implement CommunicationServiceInterface");
      }
   }

   /** Hook for the injecting subclasses (their Hilt bases); a screen without injection needs none. */
   public void inject() {
   }

   @Override
   public int getType() {
      return 0;
   }
}
