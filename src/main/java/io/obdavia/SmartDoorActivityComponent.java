package io.obdavia;

import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;

/**
 * Entry point of the component through which SmartDoorAdminSettingsActivityBase injects its target.
 */
public interface SmartDoorActivityComponent {
    void inject(SmartDoorAdminSettingsActivity smartDoorAdminSettingsActivity);
}
