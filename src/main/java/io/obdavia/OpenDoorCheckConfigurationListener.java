package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerOpenDoorCheckConfigurationFragment;

/**
 * Entry point of the component through which OpenDoorCheckConfigurationFragmentBase injects its target.
 */
public interface OpenDoorCheckConfigurationListener {
    void onOpenDoorCheckConfigurationReady(OpenerOpenDoorCheckConfigurationFragment openerOpenDoorCheckConfigurationFragment);
}
