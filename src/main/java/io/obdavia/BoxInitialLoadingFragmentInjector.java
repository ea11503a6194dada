package io.obdavia;

import io.obdavia.ui.fragment.box.BoxInitialLoadingFragment;

/**
 * Entry point of the component through which BasePinFragment injects its target.
 */
public interface BoxInitialLoadingFragmentInjector {
    void injectBoxInitialLoadingFragment(BoxInitialLoadingFragment boxInitialLoadingFragment);
}
