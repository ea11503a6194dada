package io.obdavia;

import io.obdavia.bridge.main.BridgeSetupMainFragment;

/**
 * Entry point of the component through which BridgeSetupMainFragmentBase injects its target.
 */
public interface BridgeSetupMainComponent {
    void injectBridgeSetupMainFragment(BridgeSetupMainFragment bridgeSetupMainFragment);
}
