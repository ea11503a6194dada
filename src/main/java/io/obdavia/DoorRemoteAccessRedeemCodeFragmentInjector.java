package io.obdavia;

import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeFragment;

/**
 * Entry point of the component through which DoorRemoteAccessRedeemCodeFragmentBase injects its target.
 */
public interface DoorRemoteAccessRedeemCodeFragmentInjector {
    void injectDoorRemoteAccessRedeemCodeFragment(DoorRemoteAccessRedeemCodeFragment doorRemoteAccessRedeemCodeFragment);
}
