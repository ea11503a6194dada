package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorEnterOwnNameFragment;

/**
 * Entry point of the component through which DoorEnterOwnNameBaseFragment injects its target.
 */
public interface DoorEnterOwnNameFragmentInjector {
    void injectDoorEnterOwnNameFragment(DoorEnterOwnNameFragment doorEnterOwnNameFragment);
}
