package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorSetupInitialFragment;

/**
 * Entry point of the component through which DoorSetupInitialFragmentBase injects its target.
 */
public interface DoorSetupInitialFragment_GeneratedInjector {
    void inject(DoorSetupInitialFragment doorSetupInitialFragment);
}
