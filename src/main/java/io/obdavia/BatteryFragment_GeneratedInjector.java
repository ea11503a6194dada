package io.obdavia;

/**
 * Entry point of the component through which HiltBatteryFragment injects its target.
 */
public interface BatteryFragment_GeneratedInjector {
    void injectFragment(BatteryFragment batteryFragment);
}
