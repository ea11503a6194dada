package io.obdavia;

/**
 * Provides the fully-qualified class name of the opener admin settings view-model.
 */
public final class AdminSettingsClassNames {

    /**
     * Gets the fully-qualified class name of the opener admin settings view-model.
     *
     * @return Fully-qualified class name of the opener admin settings view-model.
     */
    public static String getViewModelClassName() {
        // A plain string, so moving or renaming the view-model class does not break compilation
        // here.
        return "io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel";
    }

}
