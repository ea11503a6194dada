package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorMagnetPositionFragment;

/**
 * Injects the door sensor magnet position screen; the fragment component implements it.
 */
public interface MagnetPositionFragmentComponent {
    void inject(DoorSensorMagnetPositionFragment fragment);
}
