package io.obdavia;

import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;

/**
 * Entry point of the component through which HiltComponentActivityBase injects its target.
 */
public interface DeviceAuthorizationsComponent {
    void injectDeviceAuthorizationsActivity(DeviceAuthorizationsActivity deviceAuthorizationsActivity);
}
