package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorSelectFittingFragment;

/**
 * Entry point of the component through which HiltDoorSelectFittingBaseFragment injects its target.
 */
public interface DoorSelectFittingComponent {
    void onFittingSelected(DoorSelectFittingFragment doorSelectFittingFragment);
}
