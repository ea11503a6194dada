package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingRemoveSensorFragment;

/**
 * Single callback receiving the remove-sensor mounting fragment instance.
 */
public interface ExternalDoorSensorComponent {

    void onRemoveSensorScreen(ExternalDoorSensorMountingRemoveSensorFragment fragment);
}
