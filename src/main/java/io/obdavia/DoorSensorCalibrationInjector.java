package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepThreeFragment;

/**
 * Declares one void inject method whose only parameter is a
 * DoorSensorCalibrationStepThreeFragment.
 */
public interface DoorSensorCalibrationInjector {
    void inject(DoorSensorCalibrationStepThreeFragment instance);
}
