package io.obdavia;

import io.obdavia.ui.fragment.door.DoorManageAuthorizationBasicDataFragment;

/**
 * Sets the door service the basic data screen of a door authorization works with.
 */
public final class DoorManageAuthorizationBasicDataMembersInjector {

    public static void injectFragment(DoorManageAuthorizationBasicDataFragment fragment, DoorService doorService) {
        fragment.repository = doorService;
    }
}
