package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesIntroFragment;

/**
 * Entry point of the component through which DoorSensorResolveIssuesIntroFragmentBase injects its target.
 */
public interface DoorSensorResolveIssuesIntroFragmentEntryPoint {
    void injectFragment(DoorSensorResolveIssuesIntroFragment doorSensorResolveIssuesIntroFragment);
}
