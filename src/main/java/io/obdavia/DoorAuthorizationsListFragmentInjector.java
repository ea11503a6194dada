/*
 * Assigns the given DoorService to the doorService field of a DoorAuthorizationsListFragment; the
 * private constructor keeps the class purely static.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;

/**
 * Sets the injected doorService of DoorAuthorizationsListFragment.
 */
public final class DoorAuthorizationsListFragmentInjector {
    private DoorAuthorizationsListFragmentInjector() {}

    public static void injectDoorDataSource(DoorAuthorizationsListFragment instance, DoorService value) {
        instance.doorService = value;
    }
}
