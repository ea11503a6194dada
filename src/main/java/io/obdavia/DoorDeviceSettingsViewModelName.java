/*
 * Returns one fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class DoorDeviceSettingsViewModelName {
    public static String getViewModelName() {
        return "io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel";
    }
}
