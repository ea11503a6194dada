package io.obdavia;

import io.obdavia.ui.fragment.DeviceAuthListFragment;

/**
 * Entry point of the component through which DeviceAuthListFragmentBase injects its target.
 */
public interface DeviceAuthListFragmentInjector {
    void injectDeviceAuthListFragment(DeviceAuthListFragment deviceAuthListFragment);
}
