package io.obdavia;

import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;

/**
 * Entry point of the component through which DoorTimeControlEditFragmentBase injects its target.
 */
public interface DoorTimeControlEditFragmentInjector {
    void injectDoorTimeControlEditFragment(DoorTimeControlEditFragment doorTimeControlEditFragment);
}
