package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerNoMatchingIntercomFragment;

/**
 * Entry point of the component through which NoMatchingIntercomFragmentInjectionBase injects its target.
 */
public interface NoMatchingIntercomFragmentComponent {
    void injectNoMatchingIntercomFragment(OpenerNoMatchingIntercomFragment openerNoMatchingIntercomFragment);
}
