package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorEnableLocationFragment;

/**
 * Entry point of the component through which DoorEnableLocationBaseFragment injects its target.
 */
public interface DoorEnableLocationFragmentInjector {
    void injectDoorEnableLocationFragment(DoorEnableLocationFragment doorEnableLocationFragment);
}
