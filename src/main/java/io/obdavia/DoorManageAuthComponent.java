package io.obdavia;

import io.obdavia.ui.fragment.door.DoorManageAuthorizationBasicDataFragment;

/**
 * Entry point of the component through which HiltDoorManageAuthorizationBasicDataBase injects its target.
 */
public interface DoorManageAuthComponent {
    void injectFragment(DoorManageAuthorizationBasicDataFragment doorManageAuthorizationBasicDataFragment);
}
