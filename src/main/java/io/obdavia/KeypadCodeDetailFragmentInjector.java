package io.obdavia;

import io.obdavia.ui.fragment.KeypadCodeDetailFragment;

/**
 * Entry point of the component through which KeypadCodeDetailFragmentBase injects its target.
 */
public interface KeypadCodeDetailFragmentInjector {
    void injectKeypadCodeDetailFragment(KeypadCodeDetailFragment keypadCodeDetailFragment);
}
