package io.obdavia;

/**
 * Fully qualified class name of the security settings view model.
 */
public final class SecuritySettingsViewModelName {
    /**
     * Returns a fixed name, so renaming or moving that class must be mirrored here.
     */
    public static String getViewModelClassName() {
        return "io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel";
    }
}
