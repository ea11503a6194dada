package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAdminFragment;

/**
 * Entry point of the component through which HiltDoorAdminFragmentBase injects its target.
 */
public interface DoorAdminComponent {
    void injectFragment(DoorAdminFragment doorAdminFragment);
}
