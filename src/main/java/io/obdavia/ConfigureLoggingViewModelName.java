/*
 * Returns a fixed, fully qualified view model class name string.
 */
package io.obdavia;

public final class ConfigureLoggingViewModelName {
    public static String className() {
        return "io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel";
    }
}
