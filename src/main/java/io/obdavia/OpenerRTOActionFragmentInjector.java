package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;

/**
 * Entry point of the component through which OpenerRtoActionHiltFragment injects its target.
 */
public interface OpenerRTOActionFragmentInjector {
    void inject(OpenerRTOActionFragment openerRTOActionFragment);
}
