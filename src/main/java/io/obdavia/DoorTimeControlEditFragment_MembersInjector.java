package io.obdavia;

import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;

/**
 * Sets the door service {@link DoorTimeControlEditFragment} sends its time control changes through.
 */
public final class DoorTimeControlEditFragment_MembersInjector {
    public static void injectDoorService(DoorTimeControlEditFragment instance, DoorService doorService) {
        instance.nukiApi = doorService;
    }
}
