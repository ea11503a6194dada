/*
 * Callback invoked with the door sensor's initial loading fragment when done.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorInitialLoadingFragment;

public interface InitialLoadingListener {
    void onInitialLoadingDone(ExternalDoorSensorInitialLoadingFragment fragment);
}
