/*
 * Returns a fixed, fully qualified class name string for one view model.
 */
package io.obdavia;

public final class RtoViewModelNames {
    public static String getRtoViewModelClassName() {
        return "io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel";
    }
}
