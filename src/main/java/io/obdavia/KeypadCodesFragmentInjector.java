package io.obdavia;

import io.obdavia.ui.fragment.KeypadCodesFragment;

/**
 * Entry point of the component through which KeypadCodesFragmentBase injects its target.
 */
public interface KeypadCodesFragmentInjector {
    void injectKeypadCodesFragment(KeypadCodesFragment keypadCodesFragment);
}
