package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerRTOConfigurationFragment;

/**
 * Entry point of the component through which RTOConfigurationFragmentBase injects its target.
 */
public interface RtoConfigurationListener {
    void onRtoConfigurationReady(OpenerRTOConfigurationFragment openerRTOConfigurationFragment);
}
