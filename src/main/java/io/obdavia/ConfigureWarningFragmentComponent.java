package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorConfigureWarningFragment;

/**
 * Injects the door sensor warning settings screen; the fragment component implements it.
 */
public interface ConfigureWarningFragmentComponent {
    void inject(DoorSensorConfigureWarningFragment fragment);
}
