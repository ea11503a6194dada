package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerAppDemoFragment;

/**
 * Entry point of the component through which BaseOpenerAppDemoFragment injects its target.
 */
public interface OpenerAppDemoFragmentComponent {
    void injectOpenerAppDemoFragment(OpenerAppDemoFragment openerAppDemoFragment);
}
