/*
 * Supplies the fully qualified class name of SmartDoorAdminSettingsViewModel as a string.
 */
package io.obdavia;

public final class ViewModelNames {

    public static String getSmartDoorAdminSettingsViewModelName() {
        return "io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel";
    }
}
