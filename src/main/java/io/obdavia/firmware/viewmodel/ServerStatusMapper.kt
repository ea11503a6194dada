package io.obdavia.firmware.viewmodel

import io.obdavia.FirmwareInfo
import io.obdavia.FirmwareStatus as DeviceFirmwareStatus
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.FirmwareStatus

/**
 * Combines the captured firmware status with the server status into a firmware state.
 */
class ServerStatusMapper(
    private val model: FirmwareUpdateMainViewModel,
    private val firmwareStatus: DeviceFirmwareStatus
) : Function1<FirmwareInfo, FirmwareStatus> {

    /**
     * Used per server result so the device status captured at construction is paired with each
     * response.
     */
    override fun invoke(serverStatus: FirmwareInfo): FirmwareStatus {
        return model.toFirmwareState(firmwareStatus, serverStatus)
    }
}
