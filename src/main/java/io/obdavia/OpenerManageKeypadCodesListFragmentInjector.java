package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListFragment;

/**
 * Entry point of the component through which OpenerManageKeypadHiltFragment injects its target.
 */
public interface OpenerManageKeypadCodesListFragmentInjector {
    void inject(OpenerManageKeypadCodesListFragment openerManageKeypadCodesListFragment);
}
