/*
 * Supplies the fully qualified class name of the battery-type selection view model.
 */
package io.obdavia;

public final class BatteryWizardViewModelNames {
    public static String getSelectBatteryTypeViewModelClassName() {
        return "io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel";
    }
}
