/*
 * Callback that receives the fragment shown when external door sensor calibration finishes.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFinishedFragment;

public interface ExternalDoorSensorCalibrationListener
{
	void onCalibrationFinished(ExternalDoorSensorCalibrationFinishedFragment f);
}
