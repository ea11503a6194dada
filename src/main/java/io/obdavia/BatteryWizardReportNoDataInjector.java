/*
 * Injection contract with one inject method for the battery wizard no-data report fragment.
 */
package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardGenerateReportNoDataFragment;

public interface BatteryWizardReportNoDataInjector {
    void inject(BatteryWizardGenerateReportNoDataFragment target);
}
