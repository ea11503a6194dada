/*
 * Single-method callback that hands an ExternalDoorSensorMountingAlreadyMountedFragment instance
 * to its implementer.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingAlreadyMountedFragment;

public interface AlreadyMountedListener {
    void onAlreadyMounted(ExternalDoorSensorMountingAlreadyMountedFragment externalDoorSensorMountingAlreadyMountedFragment);
}
