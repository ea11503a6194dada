/*
 * Declares the single injection entry point that supplies dependencies to a
 * DoorSensorCalibrationFailedFragment.
 */
package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorCalibrationFailedFragment;

public interface CalibrationFailedFragmentComponent {
  void injectCalibrationFailedFragment(DoorSensorCalibrationFailedFragment fragment);
}
