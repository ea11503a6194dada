package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment;

/**
 * Entry point of the component through which HiltBaseFragment4 injects its target.
 */
public interface Injector {
    void inject(BatteryWizardCheckFragment batteryWizardCheckFragment);
}
