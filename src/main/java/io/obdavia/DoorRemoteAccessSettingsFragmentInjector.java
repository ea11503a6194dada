package io.obdavia;

import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsFragment;

/**
 * Entry point of the component through which DoorRemoteAccessSettingsFragmentBase injects its target.
 */
public interface DoorRemoteAccessSettingsFragmentInjector {
    DoorRemoteAccessSettingsFragment injectDoorRemoteAccessSettingsFragment(DoorRemoteAccessSettingsFragment doorRemoteAccessSettingsFragment);
}
