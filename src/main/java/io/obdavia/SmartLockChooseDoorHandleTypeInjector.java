package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockChooseDoorHandleTypeFragment;

/**
 * Entry point of the component through which SmartLockChooseDoorHandleTypeFragmentBase injects its target.
 */
public interface SmartLockChooseDoorHandleTypeInjector {
    void inject(SmartLockChooseDoorHandleTypeFragment smartLockChooseDoorHandleTypeFragment);
}
