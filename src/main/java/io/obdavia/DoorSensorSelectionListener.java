/*
 * Single-method callback that is handed an ExternalDoorSensorSelectSmartLockFragment instance.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorSelectSmartLockFragment;

public interface DoorSensorSelectionListener {
    void selectSmartLock(ExternalDoorSensorSelectSmartLockFragment sensorSelectSmartLockFragment);
}
