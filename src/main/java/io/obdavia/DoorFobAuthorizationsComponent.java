package io.obdavia;

import io.obdavia.ui.fragment.door.DoorFobAuthorizationsListFragment;

/**
 * Entry point of the component through which HiltDoorFobAuthorizationsListBase injects its target.
 */
public interface DoorFobAuthorizationsComponent {
    void injectFragment(DoorFobAuthorizationsListFragment doorFobAuthorizationsListFragment);
}
