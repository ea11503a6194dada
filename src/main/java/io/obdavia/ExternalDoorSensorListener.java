/*
 * Callback through which an external door sensor screen is handed to whatever shows it.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;

public interface ExternalDoorSensorListener
{
    void showExternalDoorSensor(ExternalDoorSensorActivity fragment);
}
