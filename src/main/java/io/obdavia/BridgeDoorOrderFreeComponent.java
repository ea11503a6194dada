/*
 * Contract with a single inject method that receives a BridgeDoorOrderFreeFragment.
 */
package io.obdavia;

import io.obdavia.bridge.initial.BridgeDoorOrderFreeFragment;

public interface BridgeDoorOrderFreeComponent {
    void inject(BridgeDoorOrderFreeFragment fragment);
}
