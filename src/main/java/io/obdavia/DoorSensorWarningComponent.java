package io.obdavia;

import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment;

/**
 * Entry point of the component through which HiltDoorDoorSensorWarningBase injects its target.
 */
public interface DoorSensorWarningComponent {
    void injectFragment(DoorDoorSensorWarningFragment doorDoorSensorWarningFragment);
}
