package io.obdavia;

import io.obdavia.ui.fragment.DeviceSwipeActionsFragment;

/**
 * Entry point of the component through which DeviceSwipeActionsFragmentBase injects its target.
 */
public interface DeviceSwipeActionsFragmentInjector {
    void injectDeviceSwipeActionsFragment(DeviceSwipeActionsFragment deviceSwipeActionsFragment);
}
