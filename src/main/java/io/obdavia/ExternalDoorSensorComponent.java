/*
 * Declares two callbacks, each taking one external door sensor fragment: the remove-sensor
 * mounting screen and the first calibration step.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingRemoveSensorFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepOneFragment;

public interface ExternalDoorSensorComponent {

    void onRemoveSensorScreen(ExternalDoorSensorMountingRemoveSensorFragment fragment);

    void injectCalibrationStepOneFragment(ExternalDoorSensorCalibrationStepOneFragment fragment);
}
