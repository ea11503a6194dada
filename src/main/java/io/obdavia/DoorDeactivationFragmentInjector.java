package io.obdavia;

import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationBaseFragment;

/**
 * Entry point of the component through which HiltDoorDeactivationFragmentBase injects its target.
 */
public interface DoorDeactivationFragmentInjector {
    void injectDoorDeactivationFragment(DoorDeactivationBaseFragment doorDeactivationBaseFragment);
}
