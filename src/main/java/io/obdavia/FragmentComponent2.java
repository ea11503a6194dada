package io.obdavia;

import io.obdavia.ui.fragment.InjectedFragment;

/**
 * Entry point of the component through which HiltFragmentBase2 injects its target.
 */
public interface FragmentComponent2 {
    void injectFragment(InjectedFragment injectedFragment);
}
