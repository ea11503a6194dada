/*
 * Callback interface that receives a firmware door maintenance scan fragment.
 */
package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateDoorMaintenanceScanFragment;

public interface DoorMaintenanceScanListener {
    void onDoorMaintenanceScan(FirmwareUpdateDoorMaintenanceScanFragment f);
}
