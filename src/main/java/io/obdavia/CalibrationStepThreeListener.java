/*
 * Callback that receives the external door sensor's calibration step three fragment.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepThreeFragment;

public interface CalibrationStepThreeListener {
    void onCalibrationStepThree(ExternalDoorSensorCalibrationStepThreeFragment fragment);
}
