/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class DoorAddKeypadCodeViewModelClassName {
    public static String getClassName() {
        return "io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel";
    }
}
