package io.obdavia;

import io.obdavia.reset.door.fragment.FactoryResetDoorScanMaintenanceFragment;

/**
 * Injects the door factory reset's maintenance scan screen; the fragment component implements it.
 */
public interface ScanFragmentInjector {
    void injectFactoryResetDoorScanMaintenanceFragment(FactoryResetDoorScanMaintenanceFragment fragment);
}
