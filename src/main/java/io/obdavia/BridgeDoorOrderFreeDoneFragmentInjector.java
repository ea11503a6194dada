/*
 * Declares one callback that receives a BridgeDoorOrderFreeDoneFragment instance.
 */
package io.obdavia;

import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneFragment;

public interface BridgeDoorOrderFreeDoneFragmentInjector {

    void onBridgeDoorOrderFreeDoneShown(BridgeDoorOrderFreeDoneFragment fragment);
}
