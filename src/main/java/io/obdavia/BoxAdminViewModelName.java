/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class BoxAdminViewModelName {
    public static String viewModelClassName() {
        return "io.obdavia.ui.fragment.box.BoxAdminViewModel";
    }
}
