package io.obdavia;

import io.obdavia.wearable.ui.fragment.HarmonyWearAddDeviceFragment;

/**
 * Entry point of the component through which HiltWearAddDeviceFragmentBase injects its target.
 */
public interface WearDeviceComponent {
    void injectHarmonyWearAddDeviceFragment(HarmonyWearAddDeviceFragment harmonyWearAddDeviceFragment);
}
