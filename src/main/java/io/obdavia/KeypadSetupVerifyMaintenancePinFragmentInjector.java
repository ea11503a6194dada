/*
 * Injection contract that supplies dependencies to the keypad setup maintenance-PIN verification
 * fragment.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupVerifyMaintenancePinFragment;

public interface KeypadSetupVerifyMaintenancePinFragmentInjector {
    void inject(KeypadSetupVerifyMaintenancePinFragment keypadSetupVerifyMaintenancePinFragment);
}
