/*
 * Interface with one method that takes a HarmonyWearPairedDevicesFragment; implementations supply
 * what is done to it.
 */
package io.obdavia;

import io.obdavia.wearable.ui.fragment.HarmonyWearPairedDevicesFragment;

public interface HarmonyWearPairedDevicesFragmentInjector {
    void injectFragment(HarmonyWearPairedDevicesFragment fragment);
}
