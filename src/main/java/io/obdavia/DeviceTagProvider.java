/*
 * Supplies the view model class name from AdminSettingsClassNames, passed through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class DeviceTagProvider implements Provider<String> {
    public static String getDeviceTag() {
        return Preconditions5.checkProvided(AdminSettingsClassNames.getViewModelClassName());
    }
}
