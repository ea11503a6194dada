package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockNameInputFragment;

/**
 * Declares one void inject method whose only parameter is a SmartLockNameInputFragment.
 */
public interface SmartLockNameInputInjector {
    void inject(SmartLockNameInputFragment instance);
}
