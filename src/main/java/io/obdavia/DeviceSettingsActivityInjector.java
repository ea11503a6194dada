package io.obdavia;

import io.obdavia.ui.activity.general.DeviceSettingsActivity;

/**
 * Entry point of the component through which DeviceSettingsActivityBase injects its target.
 */
public interface DeviceSettingsActivityInjector {
    void inject(DeviceSettingsActivity deviceSettingsActivity);
}
