package io.obdavia;

import io.obdavia.ui.fragment.ShareKeypadCodeFragment;

/**
 * Injection entry point for ShareKeypadCodeFragment.
 */
public interface ShareKeypadCodeInjector {
    void inject(ShareKeypadCodeFragment fragment);
}
