package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerPairingFragment;

/**
 * Entry point of the component through which BaseOpenerPairingFragment injects its target.
 */
public interface OpenerPairingFragmentComponent {
    void injectOpenerPairingFragment(OpenerPairingFragment openerPairingFragment);
}
