/*
 * Declares one method, inject, which receives an OpenerDeviceSettingsFragment instance.
 */
package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;

public interface OpenerDeviceSettingsFragmentInjector {
    void inject(OpenerDeviceSettingsFragment instance);
}
