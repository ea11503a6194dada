package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerConfigurationSettingsFragment;

/**
 * Entry point of the component through which OpenerConfigurationHiltFragment injects its target.
 */
public interface OpenerConfigurationSettingsFragmentInjector {
    void inject(OpenerConfigurationSettingsFragment openerConfigurationSettingsFragment);
}
