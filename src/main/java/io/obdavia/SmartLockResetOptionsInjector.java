package io.obdavia;

import io.obdavia.ui.fragment.keyturner.SmartLockResetOptionsFragment;

/**
 * Injection hook for the smart lock's reset options screen.
 */
public interface SmartLockResetOptionsInjector {

    void injectSmartLockResetOptionsFragment(SmartLockResetOptionsFragment fragment);
}
