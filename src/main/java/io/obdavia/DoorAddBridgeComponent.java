package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorAddBridgeFragment;

/**
 * Entry point of the component through which HiltDoorAddBridgeBaseFragment injects its target.
 */
public interface DoorAddBridgeComponent {
    void onBridgeAdded(DoorAddBridgeFragment doorAddBridgeFragment);
}
