/*
 * Returns a fixed string holding a view model's fully qualified class name.
 */
package io.obdavia;

public final class VirtualSmartLockAdminViewModelName {
    public static String getClassName() {
        return "io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel";
    }
}
