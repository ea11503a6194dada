package io.obdavia;

import io.obdavia.ui.activity.general.DeviceSettingsActivity;

/**
 * Entry point of the component through which BaseActivity13 injects its target.
 */
public interface DeviceSettingsActivityInjector {
    void inject(DeviceSettingsActivity deviceSettingsActivity);
}
