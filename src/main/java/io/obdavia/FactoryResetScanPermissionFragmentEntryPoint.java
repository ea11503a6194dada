package io.obdavia;

import io.obdavia.reset.base.fragment.FactoryResetScanPermissionFragment;

/**
 * Entry point of the component through which HiltScanPermissionFragment injects its target.
 */
public interface FactoryResetScanPermissionFragmentEntryPoint {
    void injectFactoryResetScanPermissionFragment(FactoryResetScanPermissionFragment factoryResetScanPermissionFragment);
}
