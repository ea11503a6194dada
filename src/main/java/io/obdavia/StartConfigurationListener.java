package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerStartConfigurationFragment;

/**
 * Entry point of the component through which StartConfigurationFragmentBase injects its target.
 */
public interface StartConfigurationListener {
    void onStartConfigurationReady(OpenerStartConfigurationFragment openerStartConfigurationFragment);
}
