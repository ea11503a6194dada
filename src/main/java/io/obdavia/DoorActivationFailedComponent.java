package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorActivationFailedFragment;

/**
 * Entry point of the component through which HiltDoorActivationFailedBaseFragment injects its target.
 */
public interface DoorActivationFailedComponent {
    void onActivationFailed(DoorActivationFailedFragment doorActivationFailedFragment);
}
