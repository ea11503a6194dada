package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSelectDeviceFragment;

/**
 * Entry point of the component through which KeypadSelectDeviceFragmentBase injects its target.
 */
public interface KeypadSelectDeviceFragmentInjector {
    void injectKeypadSelectDeviceFragment(KeypadSelectDeviceFragment keypadSelectDeviceFragment);
}
