/*
 * Callback receiving the fragment in which a door sensor choice was made.
 */
package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;

public interface KeyturnerDoorSensorListener {
    void onDoorSensorChoice(KeyturnerCalibrationDoorSensorChoiceFragment fragment);
}
