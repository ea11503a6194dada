/*
 * Supplies the fully qualified class name of the share opinion view model.
 */
package io.obdavia;

public final class ShareOpinionViewModelName {
    public static String getViewModelClassName() {
        return "io.obdavia.warnings.amazon.ShareOpinionViewModel";
    }
}
