package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment;

/**
 * Entry point of the component through which BatteryWizardCheckFragmentBase injects its target.
 */
public interface Injector {
    void inject(BatteryWizardCheckFragment batteryWizardCheckFragment);
}
