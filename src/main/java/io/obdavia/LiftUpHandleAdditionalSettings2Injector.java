package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.LiftUpHandleAdditionalSettings2Fragment;

/**
 * Entry point of the component through which LiftUpHandleAdditionalSettings2FragmentBase injects its target.
 */
public interface LiftUpHandleAdditionalSettings2Injector {
    void inject(LiftUpHandleAdditionalSettings2Fragment liftUpHandleAdditionalSettings2Fragment);
}
