package io.obdavia;

import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;

/**
 * Entry point of the component through which AskSecurityPinDialogFragmentBase injects its target.
 */
public interface AskSecurityPinDialogFragmentInjector {
    void injectFragment(AskSecurityPinDialogFragment injectedFragment);
}
