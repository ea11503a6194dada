package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeypadBatteryTypeFragment;

/**
 * Entry point of the component through which Hilt_KeypadBatteryTypeFragment injects its target.
 */
public interface KeypadBatteryComponent {
    void inject(KeypadBatteryTypeFragment keypadBatteryTypeFragment);
}
