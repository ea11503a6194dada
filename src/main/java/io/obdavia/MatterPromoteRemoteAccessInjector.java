package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterPromoteRemoteAccessSelectDeviceFragment;

/**
 * Entry point of the component through which MatterPromoteRemoteAccessSelectDeviceHiltBase injects its target.
 */
public interface MatterPromoteRemoteAccessInjector {
    void injectPromoteFragment(MatterPromoteRemoteAccessSelectDeviceFragment matterPromoteRemoteAccessSelectDeviceFragment);
}
