/*
 * Writes a DoorService into the service field of DoorActivityLogFragment; the private constructor
 * leaves only the static method.
 */
package io.obdavia;

import io.obdavia.activity_log.door.DoorActivityLogFragment;

/**
 * Sets the injected service of DoorActivityLogFragment.
 */
public final class DoorActivityLogFragmentInjector {
    private DoorActivityLogFragmentInjector() {}

    public static void injectDoorDataSource(DoorActivityLogFragment instance, DoorService value) {
        instance.service = value;
    }
}
