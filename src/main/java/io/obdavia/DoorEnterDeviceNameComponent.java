package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorEnterDeviceNameFragment;

/**
 * Entry point of the component through which HiltDoorEnterDeviceNameBaseFragment injects its target.
 */
public interface DoorEnterDeviceNameComponent {
    void onDeviceNameEntered(DoorEnterDeviceNameFragment doorEnterDeviceNameFragment);
}
