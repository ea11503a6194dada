/*
 * Declares one callback that receives the step-two calibration fragment once it is shown.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepTwoFragment;

public interface ExternalDoorSensorCalibrationListener2 {
    void onCalibrationStepTwoShown(ExternalDoorSensorCalibrationStepTwoFragment fragment);
}
