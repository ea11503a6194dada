/*
 * Returns the fully qualified class name of the door sensor overview view model.
 */
package io.obdavia;

public final class OverviewViewModelName {
    public static String getViewModelName() {
        return "io.obdavia.doorsensor.viewmodel.OverviewViewModel";
    }
}
