package io.obdavia;

import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;

/**
 * Entry point of the component through which DoorTimeControlListFragmentBase injects its target.
 */
public interface DoorTimeControlListFragmentInjector {
    void injectDoorTimeControlListFragment(DoorTimeControlListFragment doorTimeControlListFragment);
}
