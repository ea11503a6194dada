package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerNoBridgeConfigurationFragment;

/**
 * Entry point of the component through which NoBridgeConfigurationFragmentBase injects its target.
 */
public interface NoBridgeConfigurationListener {
    void onNoBridgeConfigurationReady(OpenerNoBridgeConfigurationFragment openerNoBridgeConfigurationFragment);
}
