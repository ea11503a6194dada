package io.obdavia;

import io.obdavia.ui.fragment.KeypadKeepCodesFragment;

/**
 * Entry point of the component through which KeypadKeepCodesFragmentBase injects its target.
 */
public interface KeypadKeepCodesFragmentInjector {
    void injectKeypadKeepCodesFragment(KeypadKeepCodesFragment keypadKeepCodesFragment);
}
