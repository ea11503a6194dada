package io.obdavia;

import io.obdavia.ui.fragment.DeviceSettingsFragment;

/**
 * Injects dependencies into {@link DeviceSettingsFragment} objects.
 */
public interface FragmentInjector5 {

    /**
     * Injects dependencies into the provided DeviceSettingsFragment object.
     *
     * @param deviceSettingsFragment the {@link DeviceSettingsFragment} object into which dependencies
     *                               will be injected.
     */
    void inject(DeviceSettingsFragment deviceSettingsFragment);
}
