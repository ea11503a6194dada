package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerAuthorizationsListFragment;

/**
 * Entry point of the component through which OpenerAuthorizationsHiltFragment injects its target.
 */
public interface OpenerAuthorizationsListFragmentInjector {
    void inject(OpenerAuthorizationsListFragment openerAuthorizationsListFragment);
}
