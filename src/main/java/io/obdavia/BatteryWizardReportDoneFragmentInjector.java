/*
 * Declares a single inject method that accepts a BatteryWizardReportDoneFragment instance.
 */
package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportDoneFragment;

public interface BatteryWizardReportDoneFragmentInjector {
    void inject(BatteryWizardReportDoneFragment BatteryWizardReportDoneFragment);
}
