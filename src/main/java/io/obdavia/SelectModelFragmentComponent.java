package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerSelectModelFragment;

/**
 * Entry point of the component through which SelectModelFragmentInjectionBase injects its target.
 */
public interface SelectModelFragmentComponent {
    void injectSelectModelFragment(OpenerSelectModelFragment openerSelectModelFragment);
}
