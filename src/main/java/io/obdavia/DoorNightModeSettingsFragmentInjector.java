package io.obdavia;

import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment;

/**
 * Entry point of the generated component that injects the door night mode settings screen.
 */
public interface DoorNightModeSettingsFragmentInjector {
    void injectDoorNightModeSettingsFragment(DoorNightModeSettingsFragment doorNightModeSettingsFragment);
}
