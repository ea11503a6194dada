/*
 * Writes doorService straight into the fragment's field, so that field must stay public, and each
 * call overwrites any earlier value.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;

public final class DoorAuthorizationsMembersInjector {
    /**
     * Injects the fragment.
     */
    public static void injectFragment(DoorAuthorizationsListFragment doorAuthorizationsListFragment, DoorService doorService) {
        doorAuthorizationsListFragment.doorService = doorService;
    }
}
