/*
 * Returns a fixed, fully qualified name for the warnings view model class.
 */
package io.obdavia;

public final class WarningsViewModelNames {
    public static String getViewModelClassName() {
        return "io.obdavia.warnings.WarningsViewModel";
    }
}
