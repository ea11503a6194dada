package io.obdavia;

/**
 * Returns one fixed, fully qualified view model class name as a string.
 */
public final class SetMaintenancePinViewModelName {
    public static String getViewModelName() {
        return "io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel";
    }
}
