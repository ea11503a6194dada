package io.obdavia;

import io.obdavia.ui.fragment.DeviceSettingsFragment;

/**
 * Entry point of the component through which DeviceSettingsFragmentBase injects its target.
 */
public interface DeviceSettingsFragmentInjector {
    void injectDeviceSettingsFragment(DeviceSettingsFragment deviceSettingsFragment);
}
