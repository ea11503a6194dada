package io.obdavia;

import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneFragment;

/**
 * Declares one hook receiving the BridgeDoorOrderFreeDoneFragment; nothing else.
 */
public interface FragmentComponent3 {

    void onBridgeDoorOrderFreeDoneShown(BridgeDoorOrderFreeDoneFragment fragment);
}
