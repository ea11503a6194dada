/*
 * Declares a single inject method that accepts a DoorAutoLockDurationFragment instance.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;

public interface DoorAutoLockDurationFragmentInjector {
    void inject(DoorAutoLockDurationFragment DoorAutoLockDurationFragment);
}
