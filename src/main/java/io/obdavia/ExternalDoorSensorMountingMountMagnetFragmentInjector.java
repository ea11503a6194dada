package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingMountMagnetFragment;

/**
 * Entry point of the component through which ExternalDoorSensorMountingHiltFragment injects its target.
 */
public interface ExternalDoorSensorMountingMountMagnetFragmentInjector {
    void injectExternalDoorSensorMountingMountMagnetFragment(ExternalDoorSensorMountingMountMagnetFragment externalDoorSensorMountingMountMagnetFragment);
}
