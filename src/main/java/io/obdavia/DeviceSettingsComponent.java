package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment;

/**
 * Entry point of the component through which Hilt_KeyturnerDeviceSettingsFragment injects its target.
 */
public interface DeviceSettingsComponent {
    void inject(KeyturnerDeviceSettingsFragment keyturnerDeviceSettingsFragment);
}
