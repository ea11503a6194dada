/*
 * One-method contract that takes a HarmonyWearPairingFragment to inject into.
 */
package io.obdavia;

import io.obdavia.wearable.ui.fragment.HarmonyWearPairingFragment;

public interface HarmonyWearPairingFragmentInjector {
    void inject(HarmonyWearPairingFragment harmonyWearPairingFragment);
}
