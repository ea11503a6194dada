package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepOneFragment;

/**
 * Injects the first door sensor calibration step; the fragment component implements it.
 */
public interface CalibrationStepOneFragmentComponent {
    void inject(DoorSensorCalibrationStepOneFragment fragment);
}
