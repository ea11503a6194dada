/*
 * Declares one callback that receives a BatteryWizardReportSummaryFragment instance.
 */
package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportSummaryFragment;

public interface BatteryReportSummaryListener {

    void onBatteryReportSummaryShown(BatteryWizardReportSummaryFragment fragment);

}
