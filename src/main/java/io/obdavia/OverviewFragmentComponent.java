package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorOverviewFragment;

/**
 * Injects the door sensor overview screen; the fragment component implements it.
 */
public interface OverviewFragmentComponent {
    void inject(DoorSensorOverviewFragment fragment);
}
