package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalAppOpenConfigurationFragment;

/**
 * Entry point of the component through which DigitalAppOpenConfigurationFragmentBase injects its target.
 */
public interface DigitalAppOpenComponent {
    void injectDigitalAppOpenConfigurationFragment(OpenerDigitalAppOpenConfigurationFragment openerDigitalAppOpenConfigurationFragment);
}
