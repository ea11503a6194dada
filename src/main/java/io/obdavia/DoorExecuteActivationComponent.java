package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorExecuteActivationFragment;

/**
 * Entry point of the component through which HiltDoorExecuteActivationBaseFragment injects its target.
 */
public interface DoorExecuteActivationComponent {
    void onActivationStarted(DoorExecuteActivationFragment doorExecuteActivationFragment);
}
