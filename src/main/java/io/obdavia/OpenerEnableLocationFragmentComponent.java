package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerEnableLocationFragment;

/**
 * Entry point of the component through which BaseOpenerEnableLocationFragment injects its target.
 */
public interface OpenerEnableLocationFragmentComponent {
    void injectOpenerEnableLocationFragment(OpenerEnableLocationFragment openerEnableLocationFragment);
}
