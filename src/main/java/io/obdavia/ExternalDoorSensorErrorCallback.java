/*
 * Single callback that receives an ExternalDoorSensorPairingConnectingErrorFragment through
 * onConnectingError.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingErrorFragment;

public interface ExternalDoorSensorErrorCallback {
    void onConnectingError(ExternalDoorSensorPairingConnectingErrorFragment fragment);
}
