package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerEnableBluetoothFragment;

/**
 * Entry point of the component through which BaseOpenerEnableBluetoothFragment injects its target.
 */
public interface OpenerEnableBluetoothFragmentComponent {
    void injectOpenerEnableBluetoothFragment(OpenerEnableBluetoothFragment openerEnableBluetoothFragment);
}
