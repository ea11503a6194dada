package io.obdavia;

import io.obdavia.ui.fragment.door.DoorDeviceSettingsFragment;

/**
 * Entry point of the component through which HiltDoorDeviceSettingsBase injects its target.
 */
public interface DoorDeviceSettingsComponent {
    void injectFragment(DoorDeviceSettingsFragment doorDeviceSettingsFragment);
}
