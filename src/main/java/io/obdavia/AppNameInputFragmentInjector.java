package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.AppNameInputFragment;

/**
 * Entry point of the component through which AppNameInputFragmentBase injects its target.
 */
public interface AppNameInputFragmentInjector {
    void inject(AppNameInputFragment appNameInputFragment);
}
