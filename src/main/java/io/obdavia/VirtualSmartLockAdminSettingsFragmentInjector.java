package io.obdavia;

import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsFragment;

/**
 * Entry point of the component through which HiltVirtualSmartLockFragmentBase injects its target.
 */
public interface VirtualSmartLockAdminSettingsFragmentInjector {
    void injectVirtualSmartLockAdminSettingsFragment(VirtualSmartLockAdminSettingsFragment virtualSmartLockAdminSettingsFragment);
}
