package io.obdavia;

import io.obdavia.ui.fragment.KeypadUpgradeFragment;

/**
 * Entry point of the component through which KeypadUpgradeFragmentBase injects its target.
 */
public interface KeypadUpgradeFragmentInjector {
    void injectKeypadUpgradeFragment(KeypadUpgradeFragment keypadUpgradeFragment);
}
