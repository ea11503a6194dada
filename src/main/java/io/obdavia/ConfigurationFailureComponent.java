package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerConfigurationFailureFragment;

/**
 * Entry point of the component through which ConfigurationFailureFragmentBase injects its target.
 */
public interface ConfigurationFailureComponent {
    void injectConfigurationFailureFragment(OpenerConfigurationFailureFragment openerConfigurationFailureFragment);
}
