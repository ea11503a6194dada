/*
 * Declares the single method that injects dependencies into the firmware download-and-transfer
 * fragment.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareDownloadAndTransferFragment;

public interface ExternalDoorSensorFirmwareComponent {

    void inject(ExternalDoorSensorFirmwareDownloadAndTransferFragment fragment);

}
