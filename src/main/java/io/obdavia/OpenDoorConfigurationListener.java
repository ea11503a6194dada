package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerOpenDoorConfigurationFragment;

/**
 * Entry point of the component through which OpenDoorConfigurationFragmentBase injects its target.
 */
public interface OpenDoorConfigurationListener {
    void onOpenDoorConfigurationReady(OpenerOpenDoorConfigurationFragment openerOpenDoorConfigurationFragment);
}
