package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;

/**
 * Entry point of the component through which HiltDoorAutoLockDurationBase injects its target.
 */
public interface DoorAutoLockComponent {
    void injectFragment(DoorAutoLockDurationFragment doorAutoLockDurationFragment);
}
