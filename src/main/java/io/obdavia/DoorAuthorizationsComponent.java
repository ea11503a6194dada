package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;

/**
 * Entry point of the component through which HiltDoorAuthorizationsListBase injects its target.
 */
public interface DoorAuthorizationsComponent {
    void injectFragment(DoorAuthorizationsListFragment doorAuthorizationsListFragment);
}
