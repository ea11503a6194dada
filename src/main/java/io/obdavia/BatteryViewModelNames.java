/*
 * Returns a fixed fully qualified class name of a battery detail view model.
 */
package io.obdavia;

public final class BatteryViewModelNames {
    public static String getViewModelClassName() {
        return "io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel";
    }
}
