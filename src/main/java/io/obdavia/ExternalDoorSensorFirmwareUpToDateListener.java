/*
 * Callback that is handed the ExternalDoorSensorFirmwareUpToDateFragment through
 * onFirmwareUpToDate.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareUpToDateFragment;

public interface ExternalDoorSensorFirmwareUpToDateListener {

    void onFirmwareUpToDate(ExternalDoorSensorFirmwareUpToDateFragment fragment);

}
