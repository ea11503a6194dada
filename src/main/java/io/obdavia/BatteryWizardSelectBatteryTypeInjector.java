/*
 * Lets a generated component inject a BatteryWizardSelectBatteryTypeFragment through one inject
 * method.
 */
package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectBatteryTypeFragment;

public interface BatteryWizardSelectBatteryTypeInjector {
    void inject(BatteryWizardSelectBatteryTypeFragment fragment);
}
