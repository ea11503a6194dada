package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorNotificationPermissionFragment;

/**
 * Entry point of the component through which DoorNotificationPermissionBaseFragment injects its target.
 */
public interface DoorNotificationPermissionFragmentInjector {
    void injectDoorNotificationPermissionFragment(DoorNotificationPermissionFragment doorNotificationPermissionFragment);
}
