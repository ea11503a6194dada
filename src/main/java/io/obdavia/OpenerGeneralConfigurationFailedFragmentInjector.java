package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerGeneralConfigurationFailedFragment;

/**
 * Entry point of the component through which HiltOpenerFragmentBase injects its target.
 */
public interface OpenerGeneralConfigurationFailedFragmentInjector {
    void injectOpenerGeneralConfigurationFailedFragment(OpenerGeneralConfigurationFailedFragment openerGeneralConfigurationFailedFragment);
}
