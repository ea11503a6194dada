package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerSetLocationFragment;

/**
 * Entry point of the component through which SetLocationFragmentInjectionBase injects its target.
 */
public interface SetLocationFragmentComponent {
    void injectSetLocationFragment(OpenerSetLocationFragment openerSetLocationFragment);
}
