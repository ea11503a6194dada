package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerFobAuthorizationsListFragment;

/**
 * Entry point of the component through which OpenerFobAuthorizationsHiltFragment injects its target.
 */
public interface OpenerFobAuthorizationsListFragmentInjector {
    void inject(OpenerFobAuthorizationsListFragment openerFobAuthorizationsListFragment);
}
