package io.obdavia.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.ComponentManager;
import io.obdavia.HiltContextHelper;
import io.obdavia.HiltViewModelFactories;
import io.obdavia.ServiceTyped;

/**
 * The endpoint is fetched on every resume and is null before the first onResume.
 * <p>
 * The settings screens' injecting bases share it: the fragment component comes from the host
 * activity's component (the bases reach it through generatedComponent or getComponent), and the
 * screen's view models from the component's view-model factory.
 */
@SuppressWarnings("rawtypes")
public class BaseNukiServiceFragment extends Fragment implements ServiceTyped, ComponentManager {

   public CommunicationServiceEndpoint communicationEndpoint;

   private volatile HiltContextHelper fragmentComponentManager;

   @Override
   public Object componentInstance() {
      if (fragmentComponentManager == null) {
         synchronized (this) {
            if (fragmentComponentManager == null) {
               fragmentComponentManager = new HiltContextHelper(this);
            }
         }
      }
      return fragmentComponentManager.generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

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
