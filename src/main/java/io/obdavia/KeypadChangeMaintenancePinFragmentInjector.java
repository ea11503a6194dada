package io.obdavia;

import io.obdavia.keypad.fragment.KeypadChangeMaintenancePinFragment;

/**
 * Entry point of the component through which KeypadChangeMaintenancePinFragmentBase injects its target.
 */
public interface KeypadChangeMaintenancePinFragmentInjector {
    void injectKeypadChangeMaintenancePinFragment(KeypadChangeMaintenancePinFragment keypadChangeMaintenancePinFragment);
}
