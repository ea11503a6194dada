/*
 * Callback contract for binding a door sensor management activity to whatever implements it.
 */
package io.obdavia;

import io.obdavia.doorsensor.ManageDoorSensorActivity;

public interface DoorSensorScreenListener {
    void bindDoorSensorScreen(ManageDoorSensorActivity activity);
}
