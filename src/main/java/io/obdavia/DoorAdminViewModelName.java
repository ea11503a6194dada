/*
 * Supplies the fully qualified class name of the door admin view model.
 */
package io.obdavia;

public final class DoorAdminViewModelName {

    public static String getViewModelName() {
        return "io.obdavia.ui.fragment.door.DoorAdminViewModel";
    }
}
