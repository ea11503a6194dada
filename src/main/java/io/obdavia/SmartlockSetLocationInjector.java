package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartlockSetLocationFragment;

/**
 * Entry point of the component through which SmartlockSetLocationFragmentBase injects its target.
 */
public interface SmartlockSetLocationInjector {
    void inject(SmartlockSetLocationFragment smartlockSetLocationFragment);
}
