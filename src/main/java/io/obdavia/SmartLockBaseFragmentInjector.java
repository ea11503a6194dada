package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockBaseFragment;

/**
 * Injection entry point for SmartLockBaseFragment.
 */
public interface SmartLockBaseFragmentInjector {

    void inject(SmartLockBaseFragment fragment);

}
