package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesActionFragment;

public interface ResolveIssuesActionFragmentComponent {
    /**
     * Single callback taking the fragment instance and returning nothing.
     */
    void onResolveIssues(DoorSensorResolveIssuesActionFragment doorSensorResolveIssuesActionFragment);
}
