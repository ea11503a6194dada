package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesFinishedFragment;

/**
 * Entry point of the component through which DoorSensorResolveIssuesFinishedFragmentBase injects its target.
 */
public interface DoorSensorResolveIssuesFinishedFragmentEntryPoint {
    void injectFragment(DoorSensorResolveIssuesFinishedFragment doorSensorResolveIssuesFinishedFragment);
}
