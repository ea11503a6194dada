/*
 * Returns one fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class DoorExecuteViewModelName {
    public static String getViewModelName() {
        return "io.obdavia.reset.door.viewmodel.DoorExecuteViewModel";
    }
}
