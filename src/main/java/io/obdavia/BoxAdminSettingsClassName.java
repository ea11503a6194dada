/*
 * Returns a fixed, fully qualified view-model class name as a string.
 */
package io.obdavia;

public final class BoxAdminSettingsClassName {

    private static final String CLASS_NAME = "io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel";

    public static String getClassName() {
        return CLASS_NAME;
    }
}
