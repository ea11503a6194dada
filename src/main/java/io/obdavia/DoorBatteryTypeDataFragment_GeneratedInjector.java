package io.obdavia;

import io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment;

/**
 * Entry point of the component through which HiltDoorBatteryTypeDataFragment injects its target.
 */
public interface DoorBatteryTypeDataFragment_GeneratedInjector {
    void injectFragment(DoorBatteryTypeDataFragment doorBatteryTypeDataFragment);
}
