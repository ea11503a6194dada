/*
 * Callback that is handed the ExternalDoorSensorCalibrationFailedFragment through
 * onCalibrationFailed.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFailedFragment;

public interface ExternalDoorSensorCalibrationFailedListener {

    void onCalibrationFailed(ExternalDoorSensorCalibrationFailedFragment fragment);
}
