package io.obdavia;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectSLDeviceFragment;

/**
 * Entry point of the component through which HiltFragmentBase injects its target.
 */
public interface BatteryWizardInjector {
    void injectBatteryWizardSelectSLDeviceFragment(BatteryWizardSelectSLDeviceFragment batteryWizardSelectSLDeviceFragment);
}
