package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorPairingFragment;

/**
 * Entry point of the component through which DoorPairingBaseFragment injects its target.
 */
public interface DoorPairingFragmentInjector {
    void injectDoorPairingFragment(DoorPairingFragment doorPairingFragment);
}
