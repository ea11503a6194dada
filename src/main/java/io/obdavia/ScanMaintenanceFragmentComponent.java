package io.obdavia;

import io.obdavia.reset.opener.fragment.FactoryResetOpenerScanMaintenanceFragment;

/**
 * Entry point of the component through which HiltScanMaintenanceFragmentBase injects its target.
 */
public interface ScanMaintenanceFragmentComponent {
    void injectFactoryResetOpenerScanMaintenanceFragment(FactoryResetOpenerScanMaintenanceFragment factoryResetOpenerScanMaintenanceFragment);
}
