package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationActivityLogFragment;

/**
 * Entry point of the component through which ExternalDoorSensorCalibrationBaseFragment injects its target.
 */
public interface ExternalDoorSensorCalibrationLogListener {
    void onCalibrationLogFragmentReady(ExternalDoorSensorCalibrationActivityLogFragment externalDoorSensorCalibrationActivityLogFragment);
}
