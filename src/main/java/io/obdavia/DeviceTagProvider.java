package io.obdavia;

import dagger.internal.Factory;

public final class DeviceTagProvider implements Factory<String> {
    public static String getDeviceTag() {
        // Returns the admin settings view model class name, passed through
        // Preconditions5.checkProvided.
        return Preconditions5.checkProvided(AdminSettingsClassNames.getViewModelClassName());
    }
}
