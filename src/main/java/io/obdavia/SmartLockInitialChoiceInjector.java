package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockInitialChoiceFragment;

/**
 * Entry point of the component through which SmartLockInitialChoiceFragmentBase injects its target.
 */
public interface SmartLockInitialChoiceInjector {
    void inject(SmartLockInitialChoiceFragment smartLockInitialChoiceFragment);
}
