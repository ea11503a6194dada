package io.obdavia;

import io.obdavia.nuki_services.ui.NukiServicesFragment;

/**
 * Entry point of the component through which HiltServicesFragmentBase injects its target.
 */
public interface NukiServicesInjector {
    void inject(NukiServicesFragment nukiServicesFragment);
}
