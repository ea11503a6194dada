/*
 * Supplies an energy-mode view model's fully qualified class name as a string.
 */
package io.obdavia;

public final class EnergyModeViewModelNames {

    public static String getViewModelClassName() {
        return "io.obdavia.battery_detail.viewmodels.EnergyModeViewModel";
    }

}
