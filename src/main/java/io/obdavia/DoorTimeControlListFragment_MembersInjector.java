package io.obdavia;

import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;

/**
 * Sets the door service {@link DoorTimeControlListFragment} reads and deletes the time controls through.
 */
public final class DoorTimeControlListFragment_MembersInjector {
    public static void injectDoorService(DoorTimeControlListFragment instance, DoorService doorService) {
        instance.connection = doorService;
    }
}
